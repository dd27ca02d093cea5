/*
 * Closes the given WebViewActivity when the view is clicked, with no further checks and no result
 * set.
 */
package unnamed;

import android.view.View;

import com.norletix.apps.fabby.ui.WebViewActivity;

public final class WebViewCloseClickListener implements View.OnClickListener {

  private final WebViewActivity activity;

  public WebViewCloseClickListener(WebViewActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    activity.finish();
  }
}
