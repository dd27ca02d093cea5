/*
 * Base fragment that creates a permission requester in onCreate and routes permission results
 * through it. Results the requester handles stop there; the rest go to the platform's default
 * handling. Subclasses supply the grant and refusal hooks that the requester calls back.
 */
package unnamed;

import android.os.Bundle;

public abstract class PermissionFragment extends LayoutFragment {
    public PermissionRequester permissionHelper;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        FragmentPermissionHelper permissionRequester = new FragmentPermissionHelper(this);
        // The fragment wraps itself as the PermissionHelper that actually issues requests and
        // rationale checks.
        this.permissionHelper = new PermissionsHelper(this, getContext(), permissionRequester, 1);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Returns early when the requester claims the result; only unclaimed results reach the
        // superclass.
        if (!this.permissionHelper.handleResult(getView(), requestCode, permissions, grantResults)) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Runs when every permission of a request was granted (PermissionRequester.onGranted).
     */
    protected abstract boolean onPermissionsGranted(String[] permissions);

    /**
     * Runs when a permission of a request was refused (PermissionRequester.onRefused).
     */
    public abstract boolean onPermissionsResult(String[] permissions, int[] grantResults);
}
