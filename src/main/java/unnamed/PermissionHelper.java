package unnamed;

/**
 * Checks single permissions and requests several under a caller-chosen request code.
 */
public interface PermissionHelper {
    boolean hasPermission(String permission);

    void requestPermissions(String[] permissions, int requestCode);
}
