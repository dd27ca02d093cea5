/*
 * Keeps a weak handle on a configuration screen and, if the screen still exists, tells it to show
 * its general settings. The UI-thread variant also posts an ErrorToastRunnable to that screen.
 */
package unnamed;

import android.content.Context;

import com.norletix.apps.fabby.ui.ConfigurationActivity;

import java.lang.ref.WeakReference;

public class ActivityNotifier {
  /**
   * Being weak, this reference does not keep the activity from being collected, so each call must
   * check get() for null.
   */
  public final WeakReference activityRef;
  public final Context context;

  public void notifyActivity() {
    ConfigurationActivity activity = (ConfigurationActivity) activityRef.get();
    if (activity == null) {  // Config activity is not present.
      return;
    }

    activity.showGeneralSettings();
  }

  public void notifyActivityOnUi() {
    ConfigurationActivity activity = (ConfigurationActivity) activityRef.get();
    if (activity == null) {  // Config activity is not present.
      return;
    }

    // showGeneralSettings runs on the caller's thread. Only the toast runnable is posted to the
    // activity's UI thread.
    activity.showGeneralSettings();
    activity.runOnUiThread(new ErrorToastRunnable(this));
  }

  public ActivityNotifier(WeakReference activityRef, Context context) {
    this.activityRef = activityRef;
    this.context = context;
  }
}
