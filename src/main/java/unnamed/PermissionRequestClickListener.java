/*
 * On click, asks the owning PermissionRequester to request the permissions given at construction;
 * the same array is reused for every click.
 */
package unnamed;

import android.view.View;

final class PermissionRequestClickListener implements View.OnClickListener {
    private final PermissionRequester owner;
    private final String[] permissions;

    PermissionRequestClickListener(PermissionRequester requester,
                                   String[] permissions) {
        this.owner = requester;
        this.permissions = permissions;
    }

    @Override
    public final void onClick(View v) {
        this.owner.requestPermissions(permissions);
    }

}
