/*
 * Adapts a PermissionFragment to the PermissionHelper interface, so the requester asks for
 * permissions through the fragment. Both methods check that the fragment has a host: the rationale
 * query answers false when detached, while a request on a detached fragment throws
 * IllegalStateException naming it.
 */
package unnamed;

final class FragmentPermissionHelper implements PermissionHelper {
    private final PermissionFragment host;

    FragmentPermissionHelper(PermissionFragment fragment) {
        this.host = fragment;
    }

    @Override
    public final boolean shouldShowRequestPermissionRationale(String permission) {
        PermissionFragment fragment = this.host;
        if (fragment.getHost() != null) {
            return fragment.shouldShowRequestPermissionRationale(permission);
        }
        return false;
    }

    @Override
    public final void requestPermissions(String[] permissions, int requestCode) {
        PermissionFragment fragment = this.host;
        if (fragment.getHost() == null) {
            String valueOf = String.valueOf(fragment);
            StringBuilder sb = new StringBuilder(valueOf.length() + 30);
            sb.append("Fragment ");
            sb.append(valueOf);
            sb.append(" not attached to Activity");
            throw new IllegalStateException(sb.toString());
        }
        fragment.requestPermissions(permissions, requestCode);
    }
}
