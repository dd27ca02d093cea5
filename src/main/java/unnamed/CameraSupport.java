package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Whether the device can run the live camera screen: it needs a front camera and OpenGL ES 3.0
 * for the engine's GPU rendering.
 */
public final class CameraSupport {

    private static final int GLES_3_0 = 0x30000;

    private CameraSupport() {
    }

    public static boolean isSupported(Context context) {
        if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT)) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return am.getDeviceConfigurationInfo().reqGlEsVersion >= GLES_3_0;
    }
}
