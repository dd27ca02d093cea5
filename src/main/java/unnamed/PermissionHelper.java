package unnamed;

/**
 * Tells whether to show a permission's rationale, and requests several under a caller-chosen
 * request code.
 */
public interface PermissionHelper {
    boolean shouldShowRequestPermissionRationale(String permission);

    void requestPermissions(String[] permissions, int requestCode);
}
