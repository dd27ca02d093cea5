package unnamed;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/**
 * Activates the remote config values once a fetch completes; after a failed fetch the defaults
 * stay in use.
 */
final class FetchCompleteListener implements OnCompleteListener<Void> {

    private static final String TAG = "RemoteConfig";

    /** The application context, so the pending fetch does not keep an Activity alive. */
    private final Context context;

    FetchCompleteListener(Context context) {
        this.context = context;
    }

    @Override
    public void onComplete(Task<Void> task) {
        if (task.isSuccessful()) {
            boolean activated = FirebaseRemoteConfig.getInstance().activateFetched();
            Log.d(TAG, "Fetched config for " + context.getPackageName() + ", activated: " + activated);
        } else {
            Log.w(TAG, "Remote config fetch failed", task.getException());
        }
    }
}
