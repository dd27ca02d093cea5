package unnamed;

/**
 * Routes permission calls through the host's hostCallback, which is null while the fragment is
 * detached.
 */
final class PermissionRequester2 implements PermissionHelper {
    private final PermissionFragment host;

    PermissionRequester2(PermissionFragment view) {
        this.host = view;
    }

    /**
     * Returns the host's rationale answer for this permission, and false while detached.
     */
    @Override
    public final boolean hasPermission(String permission) {
        PermissionFragment activity = this.host;
        if (activity.getHost() != null) {
            return activity.shouldShowRequestPermissionRationale(permission);
        }
        return false;
    }

    @Override
    public final void requestPermissions(String[] permissions, int requestCode) {
        PermissionFragment activity = this.host;
        // Requesting while detached throws rather than silently dropping the request.
        if (activity.getHost() == null) {
            String valueOf = String.valueOf(activity);
            StringBuilder sb = new StringBuilder(valueOf.length() + 30);
            sb.append("Fragment ");
            sb.append(valueOf);
            sb.append(" not attached to Activity");
            throw new IllegalStateException(sb.toString());
        }
        activity.requestPermissions(permissions, requestCode);
    }
}
