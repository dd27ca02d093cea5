package unnamed;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.norletix.apps.fabby.analytic.Analytic;
import com.norletix.apps.fabby.ui.LaunchActivity;
import com.norletix.apps.fabby.ui.PrivacyActivity;
import com.norletix.apps.fabby.ui.ViewActivity;
import com.google.firebase.auth.FirebaseAuth;

import java.util.HashMap;

/**
 * Ends the privacy screen after a credential sign-in; an existing-account error leads to linking
 * the credential instead.
 */
public final class PrivacySignInCallback implements CompletionListener<Object> {

  private final PrivacyActivity activity;
  private final int signInType;
  private final SignInCredential credential;

  public PrivacySignInCallback(PrivacyActivity activity, int signInType,
      SignInCredential credential) {
    this.activity = activity;
    this.signInType = signInType;
    this.credential = credential;
  }

  @Override
  public final void onComplete(AsyncResult<Object> task) {
    // Same steps as the agree click, but storing and logging the given signInType.
    if (task.isSuccessful()) {
      PrivacyActivity activity = this.activity;
      int signInType = this.signInType;
      ContextUtils2.setPrivacyAccepted(activity, true);
      ContextUtils2
          .setSharePhotos(activity, true, activity.countryAllowed);
      ContextUtils2.setSignInType(activity, signInType);
      // analytics
      AnalyticsTracker analytics = Analytic.INSTANCE.screenTracker;
      // True here means photos are not shared.
      boolean photosNotShared = !ContextUtils2.isSharePhotos(activity);
      boolean blacklisted = !activity.countryAllowed;
      HashMap<String, String> params = new HashMap<>();
      params.put("send_photos_check_box",
          AnalyticsTracker.formatFlag(Boolean.valueOf(photosNotShared)));
      params.put("blacklisted_country",
          AnalyticsTracker.formatFlag(Boolean.valueOf(blacklisted)));
      params.put("sign_in_type",
          AnalyticsTracker.signInTypeName(signInType, FirebaseAuth.getInstance().c));
      params.put("is_facebook_enabled", AnalyticsTracker.formatFlag(Boolean.valueOf(false)));
      analytics.eventLogger.logEvent("privacy_dlg_agree", params);
      AnalyticsTracker signInAnalytics = Analytic.INSTANCE.screenTracker;
      HashMap<String, String> signInParams = new HashMap<>();
      signInParams.put("is_facebook_enabled",
          AnalyticsTracker.formatFlag(Boolean.valueOf(false)));
      String typeName = String.valueOf(
          AnalyticsTracker.signInTypeName(signInType, FirebaseAuth.getInstance().c));
      // A null type name gives "sign_in_null" through String.valueOf; an empty one gives
      // "sign_in_".
      String eventName =
          typeName.length() != 0 ? "sign_in_".concat(typeName) : new String("sign_in_");
      signInAnalytics.eventLogger.logEvent(eventName, signInParams);

      // Enable the main activity and go on.
      activity.getPackageManager()
          .setComponentEnabledSetting(
              new ComponentName(activity, ViewActivity.class),
              PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
              PackageManager.DONT_KILL_APP);
      // ViewActivity is enabled first; the privacy screen finishes so back does not return to it.
      activity.startActivity(new Intent(activity, LaunchActivity.class));
      activity.finish();
    } else {
      // The account already exists: link the credential to the current user instead.
      if (activity.firebaseAuth.c != null
          && task.getError() instanceof AccountExistsException) {

        PrivacyActivity activity = this.activity;
        int signInType = this.signInType;
        AuthUser user = activity.firebaseAuth.c;
        SignInCredential credential = this.credential;
        AppUtils.checkNotNull(credential);
        // The instance belongs to the user's own app, not necessarily the default one.
        FirebaseAuth instance =
            FirebaseAuth.getInstance(user.getApp());

        {
          AppUtils.checkNotNull(credential);
          AppUtils.checkNotNull(user);

          // The link result goes to SignInFallbackCallback, bound to the activity, which repeats
          // the success steps or shows the error.
          instance.b.linkWithCredential(
              instance.a, user, credential, new LinkCallback(instance))
              .addActivityCompletionListener(
                  activity, new SignInFallbackCallback(activity, signInType));
          // Returning keeps the error UI below from showing while linking is pending.
          return;
        }
      }

      task.getError();
      // Any other failure, or no current user, restores the content and shows the error snackbar;
      // nothing is stored.
      activity.showContent();
      activity.showErrorSnackbar();
    }
  }
}
