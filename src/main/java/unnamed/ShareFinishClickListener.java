/*
 * Closes the ShareActivity when the attached view is clicked, returning to whatever activity lies
 * beneath it on the back stack.
 */
package unnamed;

import android.view.View;

import com.norletix.apps.fabby.ui.ShareActivity;

public final class ShareFinishClickListener implements View.OnClickListener {

  private final ShareActivity activity;

  public ShareFinishClickListener(ShareActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    activity.finish();
  }
}
