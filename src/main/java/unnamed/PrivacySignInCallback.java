/*
 * Completes a provider sign-in started from the privacy screen. On success it stores acceptance,
 * photo sharing and the given sign-in type, logs the agree and sign-in events, enables
 * ViewActivity and opens LaunchActivity. These are the same steps as the anonymous agree path, but
 * with the caller's type. On an AccountExistsException while a user is signed in, it links the
 * saved credential to that user and lets SignInFallbackCallback finish with the same type. Any
 * other failure shows the content again with an error snackbar.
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

public final class PrivacySignInCallback implements OnCompleteListener<Object> {

  private final PrivacyActivity activity;
  private final int signInType;
  private final AuthCredential credential;

  public PrivacySignInCallback(PrivacyActivity activity, int signInType,
      AuthCredential credential) {
    this.activity = activity;
    this.signInType = signInType;
    this.credential = credential;
  }

  @Override
  public final void onComplete(Task<Object> task) {
    if (task.isSuccessful()) {
      PrivacyActivity activity = this.activity;
      int signInType = this.signInType;
      AppPreferences.setPrivacyAccepted(activity, true);
      // Passes the country flag along with the requested true; isSharePhotos below reads back
      // whatever was actually stored.
      AppPreferences
          .setSharePhotos(activity, true, activity.countryAllowed);
      AppPreferences.setSignInType(activity, signInType);
      // analytics
      AnalyticsTracker analytics = Analytic.INSTANCE.screenTracker;
      // Yes in send_photos_check_box means photos are not shared, the inverse of the stored
      // setting.
      boolean photosNotShared = !AppPreferences.isSharePhotos(activity);
      boolean blacklisted = !activity.countryAllowed;
      HashMap<String, String> params = new HashMap<>();
      params.put("send_photos_check_box",
          AnalyticsTracker.toYesNo(Boolean.valueOf(photosNotShared)));
      params.put("blacklisted_country",
          AnalyticsTracker.toYesNo(Boolean.valueOf(blacklisted)));
      params.put("sign_in_type",
          AnalyticsTracker.getAuthProviderName(signInType, FirebaseAuth.getInstance().currentUser));
      // is_facebook_enabled is always no, in both events logged here.
      params.put("is_facebook_enabled", AnalyticsTracker.toYesNo(Boolean.valueOf(false)));
      analytics.analytics.logEvent("privacy_dlg_agree", params);
      AnalyticsTracker signInAnalytics = Analytic.INSTANCE.screenTracker;
      HashMap<String, String> signInParams = new HashMap<>();
      signInParams.put("is_facebook_enabled",
          AnalyticsTracker.toYesNo(Boolean.valueOf(false)));
      String typeName = String.valueOf(
          AnalyticsTracker.getAuthProviderName(signInType, FirebaseAuth.getInstance().currentUser));
      // A provider name x gives the event sign_in_x, and an empty name gives just sign_in_.
      String eventName =
          typeName.length() != 0 ? "sign_in_".concat(typeName) : new String("sign_in_");
      signInAnalytics.analytics.logEvent(eventName, signInParams);

      // Enable the main activity and go on.
      activity.getPackageManager()
          .setComponentEnabledSetting(
              new ComponentName(activity, ViewActivity.class),
              PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
              PackageManager.DONT_KILL_APP);
      // LaunchActivity starts only after ViewActivity has been enabled, and finish removes the
      // privacy screen from the back stack.
      activity.startActivity(new Intent(activity, LaunchActivity.class));
      activity.finish();
    } else {
      // The account already exists: link the credential to the current user instead.
      if (activity.firebaseAuth.currentUser != null
          && task.getException() instanceof AccountExistsException) {

        // Reached only when a user is signed in and the failure is an AccountExistsException;
        // every other failure falls through to the error display.
        PrivacyActivity activity = this.activity;
        int signInType = this.signInType;
        FirebaseUser user = activity.firebaseAuth.currentUser;
        AuthCredential credential = this.credential;
        // The credential given at construction must be non-null here, and it is checked again with
        // the user just before linking.
        AppUtils.checkNotNull(credential);
        // Uses the auth instance of the user's own FirebaseApp rather than the default one.
        FirebaseAuth instance =
            FirebaseAuth.getInstance(user.getApp());

        {
          AppUtils.checkNotNull(credential);
          AppUtils.checkNotNull(user);

          // The link result goes to SignInFallbackCallback, and passing the activity scopes that
          // listener to the activity's lifecycle.
          instance.client.linkWithCredential(
              instance.app, user, credential, new CallbackBundle(instance))
              .addOnCompleteListener(
                  activity, new SignInFallbackCallback(activity, signInType));
          // Returning here skips the error display; the fallback callback shows it if linking
          // fails.
          return;
        }
      }

      task.getException();
      // On plain failure no preferences are written, so the screen returns to its content for
      // another attempt.
      activity.showContent();
      activity.showErrorSnackbar();
    }
  }
}
