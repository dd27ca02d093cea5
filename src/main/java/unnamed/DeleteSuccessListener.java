/*
 * On success of the delete request, notifies the caller only if it is first to flip the shared
 * flag, so a success arriving after the timeout stays silent.
 */
package unnamed;

import com.google.android.gms.tasks.OnSuccessListener;

import java.util.concurrent.atomic.AtomicBoolean;

final class DeleteSuccessListener implements OnSuccessListener<Object> {
private final AtomicBoolean done;
private final ActivityNotifier callback;

DeleteSuccessListener(AtomicBoolean done, ActivityNotifier data) {
this.done = done;
this.callback = data;
}

@Override public final void onSuccess(Object data){
if (!done.compareAndSet(false , true)) {
return;
}

callback.notifyActivity();
}
}
