package unnamed;

import android.content.Context;

import com.norletix.apps.fabby.ui.EffectsActivity;

/**
 * Permission callback for the effects screen, always registered with request code 102.
 * Runs the activity's pending action when the permission is granted.
 */
public final class EffectsStoragePermissionCallback extends PermissionRequester {

  private final EffectsActivity activity;

  public EffectsStoragePermissionCallback(
      EffectsActivity activity, Context context, PermissionHelper permissionHelper,
      int requestId) {
    // Whatever requestId is passed, this callback uses 102.
    super(context, permissionHelper, 102);
    this.activity = activity;
  }

  @Override
  protected final boolean onRefused(
      String[] permissions, int[] grantResults) {
    // Counts as handled only when every permission the helper tracks is held.
    return activity.permissionHelper.hasAllPermissions();
  }

  @Override
  protected final boolean onGranted(String[] permissions) {
    if (activity.pendingAction != null) {
      activity.pendingAction.run();
    }
    return true;
  }
}
