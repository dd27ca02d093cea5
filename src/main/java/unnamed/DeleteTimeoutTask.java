/*
 * Background fallback for the media deletion request, sharing the done flag with both listeners.
 */
package unnamed;

import android.os.AsyncTask;

import com.google.firebase.database.DatabaseReference;

import java.util.concurrent.atomic.AtomicBoolean;

// 5 秒后若请求仍未完成，则清空请求并回调。
final class DeleteTimeoutTask extends AsyncTask {
private final AtomicBoolean done;private final DatabaseReference request;
private final ActivityNotifier callback;DeleteTimeoutTask(AtomicBoolean done,DatabaseReference request, ActivityNotifier data){
super();
this.done=done;this.request=request;
callback=data;
}

@Override protected final Object doInBackground(Object[] arr){
try{Thread.sleep(5000L);}
catch (InterruptedException e){e.toString();}

// If success or failure already won, it returns without touching the request; an interrupted sleep
// just ends the wait early.
if (!done.compareAndSet(false,true)){
return null;
}
// Writing null deletes the pushed request record.
request.setValue(null);
Exception exception = new Exception("Timeout while requesting media deletion.");
callback.notifyActivityOnUi();
return null;
}
}
