package unnamed;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.fabbyhair.android.R;

/**
 * Checks and requests the app's runtime permissions (camera and storage) under one request code.
 * A result for that code calls onGranted when every permission was given, and onRefused otherwise;
 * a refusal the user may still reconsider also gets a snackbar offering to ask again.
 */
public abstract class PermissionRequester {
    public static final String[] CAMERA_PERMISSIONS = {Manifest.permission.CAMERA};
    public static final String[] STORAGE_PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private final Context context;
    private final PermissionHelper helper;
    private final int requestCode;

    protected PermissionRequester(Context context, PermissionHelper helper, int requestCode) {
        this.context = context;
        this.helper = helper;
        this.requestCode = requestCode;
    }

    /**
     * Runs when every permission of a request was granted.
     */
    protected abstract boolean onGranted(String[] permissions);

    /**
     * Runs when at least one permission of a request was refused.
     */
    protected abstract boolean onRefused(String[] permissions, int[] grantResults);

    /**
     * Handles a permission result; returns false for another request code, for an interrupted
     * request (empty arrays, e.g. while another request is showing) or an unhandled result.
     */
    public final boolean handleResult(View view, int code, String[] permissions, int[] grantResults) {
        if (code != requestCode || permissions.length == 0) {
            return false;
        }
        if (isGrantedAll(grantResults)) {
            return onGranted(permissions);
        }
        if (view != null && shouldShowRationale(permissions)) {
            Snackbar.make(view, R.string.permission_rationale, Snackbar.LENGTH_LONG)
                    .setAction(R.string.permission_retry, new PermissionRequestClickListener(this, permissions))
                    .show();
        }
        return onRefused(permissions, grantResults);
    }

    /**
     * Asks for the given permissions under this requester's code.
     */
    public final void requestPermissions(String[] permissions) {
        helper.requestPermissions(permissions, requestCode);
    }

    /**
     * Asks for the storage permissions (save and share).
     */
    public final void requestPermissions() {
        requestPermissions(STORAGE_PERMISSIONS);
    }

    public final void request() {
        requestPermissions();
    }

    public final void requestCameraPermission() {
        requestPermissions(CAMERA_PERMISSIONS);
    }

    public final void requestStoragePermissions() {
        requestPermissions(STORAGE_PERMISSIONS);
    }

    /**
     * True when both storage permissions are held.
     */
    public final boolean hasPermissions() {
        return allGranted(STORAGE_PERMISSIONS);
    }

    public final boolean hasAllPermissions() {
        return hasPermissions();
    }

    public final boolean finishResult() {
        return hasPermissions();
    }

    public final boolean hasCameraPermission() {
        return allGranted(CAMERA_PERMISSIONS);
    }

    public final boolean hasReadPermission() {
        return isHeld(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    public final boolean hasWritePermission() {
        return isHeld(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * True when every one of the permissions is held now.
     */
    public final boolean allGranted(String[] permissions) {
        for (String permission : permissions) {
            if (!isHeld(permission)) {
                return false;
            }
        }
        return true;
    }

    /**
     * True when at least one of the permissions is not held now.
     */
    public final boolean anyDenied(String[] permissions) {
        return !allGranted(permissions);
    }

    /**
     * True when the permissions are those of a camera request.
     */
    public static boolean matches(String[] permissions) {
        for (String permission : permissions) {
            if (Manifest.permission.CAMERA.equals(permission)) {
                return true;
            }
        }
        return false;
    }

    private boolean isHeld(String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    private boolean shouldShowRationale(String[] permissions) {
        for (String permission : permissions) {
            if (!isHeld(permission) && helper.shouldShowRequestPermissionRationale(permission)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isGrantedAll(int[] grantResults) {
        if (grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
