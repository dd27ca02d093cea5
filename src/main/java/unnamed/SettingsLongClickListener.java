/*
 * Sends a technical report from SettingsActivity on a long click; returning true consumes the
 * event, so no normal click follows.
 */
package unnamed;

import android.view.View;

import com.norletix.apps.fabby.ui.SettingsActivity;

public final class SettingsLongClickListener implements View.OnLongClickListener {
  private final SettingsActivity activity;

  public SettingsLongClickListener(SettingsActivity activity) {
    this.activity = activity;
  }

  @Override
  public final boolean onLongClick(View v) {
    AppUtils.sendTechnicalReport(activity);
    return true;
  }
}
