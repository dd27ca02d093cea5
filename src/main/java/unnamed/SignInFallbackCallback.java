/*
 * Finishes the privacy screen after a credential link attempt. On success it does what a direct
 * sign-in success does: it saves acceptance, photo sharing and the sign-in type, logs the
 * privacy_dlg_agree and sign-in events, enables ViewActivity and replaces the privacy screen with
 * LaunchActivity. On failure it shows the content again with an error snackbar and tries no
 * further recovery.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.norletix.apps.fabby.analytic.Analytic;
import com.norletix.apps.fabby.ui.LaunchActivity;
import com.norletix.apps.fabby.ui.PrivacyActivity;
import com.norletix.apps.fabby.ui.ViewActivity;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;

import java.util.HashMap;

final class SignInFallbackCallback implements OnCompleteListener<Object> {

  private final PrivacyActivity activity;
  private final int signInType;

  SignInFallbackCallback(PrivacyActivity activity, int signInType) {
    this.activity = activity;
    this.signInType = signInType;
  }

  @Override
  public final void onComplete(Task<Object> task) {
    if (task.isSuccessful()) {
      PrivacyActivity activity = this.activity;
      int signInType = this.signInType;
      AppPreferences.setPrivacyAccepted(activity, true);
      // Sharing is requested as true together with the country flag; the isSharePhotos read below
      // reflects what was actually stored.
      AppPreferences
          .setSharePhotos(activity, true, activity.countryAllowed);
      AppPreferences.setSignInType(activity, signInType);
      // analytics
      AnalyticsTracker analytics = Analytic.INSTANCE.screenTracker;
      // Yes in send_photos_check_box means sharing ended up off.
      boolean photosNotShared = !AppPreferences.isSharePhotos(activity);
      boolean blacklisted = !activity.countryAllowed;
      HashMap<String, String> params = new HashMap<>();
      params.put("send_photos_check_box",
          AnalyticsTracker.toYesNo(Boolean.valueOf(photosNotShared)));
      params.put("blacklisted_country",
          AnalyticsTracker.toYesNo(Boolean.valueOf(blacklisted)));
      // The provider name comes from signInType and from the user who is current after linking.
      params.put("sign_in_type",
          AnalyticsTracker.getAuthProviderName(signInType, FirebaseAuth.getInstance().currentUser));
      params.put("is_facebook_enabled", AnalyticsTracker.toYesNo(Boolean.valueOf(false)));
      analytics.analytics.logEvent("privacy_dlg_agree", params);
      AnalyticsTracker signInAnalytics = Analytic.INSTANCE.screenTracker;
      HashMap<String, String> signInParams = new HashMap<>();
      signInParams.put("is_facebook_enabled",
          AnalyticsTracker.toYesNo(Boolean.valueOf(false)));
      String typeName = String.valueOf(
          AnalyticsTracker.getAuthProviderName(signInType, FirebaseAuth.getInstance().currentUser));
      // sign_in_ joined with the provider name, so a name x gives sign_in_x and an empty name
      // gives just sign_in_.
      String eventName =
          typeName.length() != 0 ? "sign_in_".concat(typeName) : new String("sign_in_");
      signInAnalytics.analytics.logEvent(eventName, signInParams);

      // Enable the main activity and go on.
      activity.getPackageManager()
          .setComponentEnabledSetting(
              new ComponentName(activity, ViewActivity.class),
              PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
              PackageManager.DONT_KILL_APP);
      // LaunchActivity opens only after ViewActivity is enabled with DONT_KILL_APP, which keeps
      // the process running; finish then drops the privacy screen.
      activity.startActivity(new Intent(activity, LaunchActivity.class));
      activity.finish();
    } else {
      task.getException();
      // No preferences are written on failure, so the privacy screen stays usable for another
      // attempt.
      activity.showContent();
      activity.showErrorSnackbar();
    }
  }
}
