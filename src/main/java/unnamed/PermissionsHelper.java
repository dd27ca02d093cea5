package unnamed;

import android.content.Context;

/**
 * Passes the base requester's hooks on to the owning fragment: a refusal to onPermissionsResult,
 * a full grant to onPermissionsGranted, which runs the work that waited for the grant.
 */
final class PermissionsHelper extends PermissionRequester {
    private final PermissionFragment fragment;

    PermissionsHelper(PermissionFragment permissionFragment, Context context, PermissionHelper permissionHelper, int requestCode) {
        // The constructor's int argument is ignored; 1 is always passed up.
        super(context, permissionHelper, 1);
        this.fragment = permissionFragment;
    }

    @Override
    protected final boolean onRefused(String[] permissions, int[] grantResults) {
        return this.fragment.onPermissionsResult(permissions, grantResults);
    }

    @Override
    protected final boolean onGranted(String[] permissions) {
        AppEventBus.DEFAULT.post(new PermissionsGrantedEvent(), false);
        return this.fragment.onPermissionsGranted(permissions);
    }
}
