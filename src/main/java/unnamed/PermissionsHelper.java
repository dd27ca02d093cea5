package unnamed;

import android.content.Context;

/**
 * Passes the base requester's hooks on to the owning fragment: a refusal to onPermissionsResult,
 * a full grant to onPermissionsGranted, which runs the work that waited for the grant.
 */
final class PermissionsHelper extends PermissionRequester {
    private final PermissionFragment fragment;

    PermissionsHelper(PermissionFragment permissionFragment, Context context, PermissionHelper permissionHelper, int i) {
        // The constructor's int argument is ignored; 1 is always passed up.
        super(context, permissionHelper, 1);
        this.fragment = permissionFragment;
    }

    @Override
    protected final boolean onRefused(String[] strArr, int[] iArr) {
        return this.fragment.onPermissionsResult(strArr, iArr);
    }

    @Override
    protected final boolean onGranted(String[] strArr) {
        AppEventBus.DEFAULT.post(new PermissionsGrantedEvent(), false);
        return this.fragment.onPermissionsGranted(strArr);
    }
}
