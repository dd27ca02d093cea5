/*
 * Static helpers for the legacy android.hardware.Camera API. One computes the preview rotation for
 * a camera from the current display rotation; the other returns the first preferred parameter
 * value that the camera supports. The two arrays are preference lists for that picker, ordered
 * from most wanted to least wanted.
 */
package unnamed;

import android.content.Context;
import android.hardware.Camera;
import android.view.Surface;
import android.view.WindowManager;

import java.util.List;

public final class LegacyCameraUtils {

    /**
     * Continuous picture focus is tried before continuous video.
     */
    public static final String[] FOCUS_MODES = {
            Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE,
            Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO,
    };

    public static final String[] SCENE_MODES = {
            Camera.Parameters.SCENE_MODE_PORTRAIT,
            Camera.Parameters.SCENE_MODE_NIGHT_PORTRAIT,
            Camera.Parameters.SCENE_MODE_AUTO,
    };

    /**
     * @param context     Current context
     * @param cameraId    Camera id
     * @return The display orientation
     */
    public static int getDisplayOrientation(Context context, int cameraId) {
        // See android.hardware.Camera.setDisplayOrientation for
        // documentation.
        //noinspection ResourceType
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        android.hardware.Camera.CameraInfo cameraInfo = new android.hardware.Camera.CameraInfo();
        android.hardware.Camera.getCameraInfo(cameraId, cameraInfo);
        // A rotation outside the four cases leaves degrees at 0.
        int rotation = windowManager.getDefaultDisplay().getRotation();
        int degrees = 0;
        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }
        int result;
        // Front example: sensor orientation 270 and display rotation 90 give (270+90)%360 = 0, and
        // the mirror step keeps 0. Back example: sensor 90 and rotation 0 give 90.
        if (cameraInfo.facing == android.hardware.Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (cameraInfo.orientation + degrees) % 360;
            result = (360 - result) % 360;  // compensate the mirror
        } else {  // back-facing
            result = (cameraInfo.orientation - degrees + 360) % 360;
        }

        return result;
    }

    @SuppressWarnings("SameParameterValue")
    public static String chooseSupportedValue(List<String> supportedValues, String[] preferredValues) {
        // A null or empty list returns null, so callers leave that parameter unset.
        if (null == supportedValues || supportedValues.size() == 0) {
            return null;
        }

        // The order of the preferred list wins over the order of the supported list.
        for (int i = 0; i < preferredValues.length; i++) {
            if (supportedValues.contains(preferredValues[i])) {
                return preferredValues[i];
            }
        }

        // return first available

        return supportedValues.get(0);
    }
}
