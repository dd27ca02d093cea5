/*
 * Adapts an EffectsActivity to the PermissionHelper interface by passing rationale checks and
 * permission requests straight to the ActivityCompat helpers, with that activity as the host.
 */
package unnamed;

import android.support.v4.app.ActivityCompat;

import com.norletix.apps.fabby.ui.EffectsActivity;

public final class EffectsPermissions implements PermissionHelper {

  private final EffectsActivity activity;

  public EffectsPermissions(EffectsActivity activity) {
    this.activity = activity;
  }

  @Override
  public final boolean shouldShowRequestPermissionRationale(String permission) {
    return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
  }

  @Override
  public final void requestPermissions(String[] permissions, int requestCode) {
    // The answer comes back through the activity's onRequestPermissionsResult, tagged with the
    // same requestCode.
    ActivityCompat.requestPermissions(activity, permissions, requestCode);
  }
}
