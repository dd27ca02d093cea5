package unnamed;

import android.content.Context;
import android.content.DialogInterface;

import com.norletix.apps.fabby.ui.ConfigurationActivity;
import com.google.firebase.auth.FirebaseAuth;

import java.lang.ref.WeakReference;

public final class DeleteCapturesClickListener implements DialogInterface.OnClickListener {
    /**
     * A weak reference, so the listener does not keep the activity alive.
     */
    private final WeakReference activityRef;

    public DeleteCapturesClickListener(WeakReference activityRef) {
        this.activityRef = activityRef;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ConfigurationActivity activity = (ConfigurationActivity)this.activityRef.get();
        // Does nothing once the activity has been collected.
        if (activity != null) {
            FirebaseAuth auth = FirebaseAuth.getInstance();
            FirebaseUser user = auth.currentUser;
            Context applicationContext = activity.getApplicationContext();
            WeakReference notifierActivityRef = new WeakReference(activity);
            ActivityNotifier notifier = new ActivityNotifier(notifierActivityRef, applicationContext);
            // The progress fragment goes in first, so a request that completes at once (no user)
            // brings the settings back over it. Deletion gets its own weak reference and the
            // application context, so the activity can go away first.
            activity.runOnUiThread(new ReplaceFragmentTask(activity));
            AppStartup.deleteAllMedia(user, notifier);
            dialog.dismiss();
        }
    }
}
