/*
 * Starts the sign-in flow from the privacy screen: it launches the intent built from the helper's
 * API client, asking for a result under the helper's request code, and then shows progress.
 */
package unnamed;

import android.view.View;

import com.norletix.apps.fabby.ui.PrivacyActivity;

public final class PrivacySignInClickListener implements View.OnClickListener {

  private final PrivacyActivity activity;

  public PrivacySignInClickListener(PrivacyActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    {
      AuthFlowHandler signInHelper = activity.signInHelper;

      this.activity.startActivityForResult(IntentFactory.INSTANCE.create(signInHelper.apiClient),
          signInHelper.requestCode);
      activity.showProgress();
    }
  }
}
