/*
 * On failure of the delete request, notifies the caller through notifyActivityOnUi only if neither
 * success nor the timeout already claimed the shared flag.
 */
package unnamed;

import com.google.android.gms.tasks.OnFailureListener;

import java.util.concurrent.atomic.AtomicBoolean;

final class DeleteFailureListener implements OnFailureListener {
private final AtomicBoolean done;
private final ActivityNotifier callback;
DeleteFailureListener(AtomicBoolean done, ActivityNotifier data) {
this.done = done;
callback = data;
}

@Override public final void onFailure(Exception exc){
if (!done.compareAndSet(false , true)){
return;
}
callback.notifyActivityOnUi();
}
}
