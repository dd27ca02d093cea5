package unnamed;

import com.norletix.apps.fabby.ui.EffectsActivity;

/**
 * Routes every permission check and request through the effects activity passed in.
 */
public final class EffectsPermissions implements PermissionHelper {

  private final EffectsActivity activity;

  public EffectsPermissions(EffectsActivity activity) {
    this.activity = activity;
  }

  @Override
  public final boolean hasPermission(String permission) {
    return PermissionCompat.hasPermission(activity, permission);
  }

  @Override
  public final void requestPermissions(String[] permissions, int requestCode) {
    PermissionCompat.requestPermissions(activity, permissions, requestCode);
  }
}
