/*
 * Handles the agree button on the privacy screen. It signs in anonymously, reusing a current
 * anonymous Firebase user as an already finished task. It then stores privacy acceptance, photo
 * sharing and sign-in type 3, logs an agree event and a sign-in event, enables ViewActivity and
 * moves on to LaunchActivity. The sign-in task is not awaited: preferences, analytics and
 * navigation all run at once, and the task result goes only to the logger.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import com.norletix.apps.fabby.analytic.Analytic;
import com.norletix.apps.fabby.ui.LaunchActivity;
import com.norletix.apps.fabby.ui.PrivacyActivity;
import com.norletix.apps.fabby.ui.ViewActivity;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.auth.FirebaseAuth;

import java.util.HashMap;

public final class PrivacyAgreeClickListener implements View.OnClickListener {

  private final PrivacyActivity activity;

  public PrivacyAgreeClickListener(PrivacyActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    // Anonymous sign in, reusing the current user when it is already anonymous.
    FirebaseAuth instance = FirebaseAuth.getInstance();
    FirebaseUser user = instance.currentUser;
    Boolean facebookEnabled = false;
    Task<Object> signInResult;
    // A signed-in user who is not anonymous is not reused; a fresh anonymous sign-in is started
    // instead.
    if (user != null && instance.currentUser.isAnonymous()) {
      FirebaseUser anonymousUser = instance.currentUser;
      anonymousUser.newUser = false;
      // Tasks.forResult gives a task that is already complete, so in this branch the logger added
      // below fires without waiting for the network.
      signInResult = Tasks.forResult((Object) new SignInResult(anonymousUser));
    } else {
      signInResult =
          instance.client.signInAnonymously(instance.app, new CallbackBundle(instance));
    }
    signInResult.addOnCompleteListener(new SignInResultLogger());
    PrivacyActivity activity = this.activity;
    AppPreferences.setPrivacyAccepted(activity, true);
    AppPreferences
        .setSharePhotos(activity, true, activity.countryAllowed);
    AppPreferences.setSignInType(activity, 3);
    // analytics
    AnalyticsTracker analytics = Analytic.INSTANCE.screenTracker;
    // send_photos_check_box records the inverse of the stored share setting, so yes means photos
    // are not shared.
    boolean photosNotShared = !AppPreferences.isSharePhotos(activity);
    boolean blacklisted = !activity.countryAllowed;
    HashMap<String, String> params = new HashMap<>();
    params.put("send_photos_check_box",
        AnalyticsTracker.toYesNo(Boolean.valueOf(photosNotShared)));
    params.put("blacklisted_country", AnalyticsTracker.toYesNo(Boolean.valueOf(blacklisted)));
    // Read from whatever user is current at this moment, before the anonymous sign-in has
    // necessarily finished.
    params.put("sign_in_type",
        AnalyticsTracker.getAuthProviderName(3, FirebaseAuth.getInstance().currentUser));
    params.put("is_facebook_enabled", AnalyticsTracker.toYesNo(facebookEnabled));
    analytics.analytics.logEvent("privacy_dlg_agree", params);
    AnalyticsTracker signInAnalytics = Analytic.INSTANCE.screenTracker;
    HashMap<String, String> signInParams = new HashMap<>();
    signInParams.put("is_facebook_enabled", AnalyticsTracker.toYesNo(facebookEnabled));
    String signInType =
        String.valueOf(AnalyticsTracker.getAuthProviderName(3, FirebaseAuth.getInstance().currentUser));
    // The event name is sign_in_ plus the provider name; a name x gives sign_in_x, and an empty
    // name gives just sign_in_.
    String eventName =
        signInType.length() != 0 ? "sign_in_".concat(signInType) : new String("sign_in_");
    signInAnalytics.analytics.logEvent(eventName, signInParams);

    // Enable the main activity and go on.
    activity.getPackageManager()
        .setComponentEnabledSetting(
            new ComponentName(activity, ViewActivity.class),
            PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
            PackageManager.DONT_KILL_APP);
    // ViewActivity is enabled above with DONT_KILL_APP, which keeps the running process alive;
    // finish then drops the privacy screen so back does not return to it.
    activity.startActivity(new Intent(activity, LaunchActivity.class));
    activity.finish();
  }
}
