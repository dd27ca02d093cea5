/*
 * Reacts to camera device state changes for CameraFragment. When the device opens, it stores the
 * device on the fragment and builds the preview session. On disconnect or error it releases the
 * fragment's open/close lock and capture lock, closes the device and clears the fragment's
 * reference. On error it also finishes the hosting activity if there is one.
 */
package unnamed;

import android.app.Activity;
import android.hardware.camera2.CameraDevice;

final class CameraStateCallback extends CameraDevice.StateCallback {
    private final CameraFragment cameraFragment;

    CameraStateCallback(CameraFragment cameraFragment) {
        this.cameraFragment = cameraFragment;
    }

    @Override
    public final void onOpened(CameraDevice cameraDevice) {
        // The device is stored before the session is built because
        // CaptureSessionCallback.onConfigured treats a null fragment device as closed and drops
        // the session.
        this.cameraFragment.cameraDevice = cameraDevice;
        this.cameraFragment.createCameraPreviewSession();
    }

    @Override
    public final void onDisconnected(CameraDevice cameraDevice) {
        // Both locks are released so that anything waiting on them can go on even though the
        // device is gone.
        this.cameraFragment.cameraOpenCloseLock.release();
        this.cameraFragment.releaseCaptureLock();
        cameraDevice.close();
        this.cameraFragment.cameraDevice = null;
    }

    @Override
    public final void onError(CameraDevice cameraDevice, int error) {
        this.cameraFragment.cameraOpenCloseLock.release();
        this.cameraFragment.releaseCaptureLock();
        cameraDevice.close();
        this.cameraFragment.cameraDevice = null;
        Activity activity = this.cameraFragment.getActivity();
        // getActivity returns null when the fragment is not attached, and the finish is then
        // skipped.
        if (null != activity) {
            activity.finish();
        }

    }
}
