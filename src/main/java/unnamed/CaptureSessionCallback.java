/*
 * Finishes camera session setup for CameraFragment. When the session is configured and a device is
 * still set, it stores the session, sets continuous-picture autofocus on the preview request and
 * starts that request repeating, using the fragment's capture callback and background handler.
 * Every path releases both the open/close lock and the capture lock. A failed configuration also
 * shows a snackbar when the fragment still has a view.
 */
package unnamed;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.support.design.widget.Snackbar;

import com.fabbyhair.android.R;

final class CaptureSessionCallback extends CameraCaptureSession.StateCallback {
    private final CameraFragment fragment;

    CaptureSessionCallback(CameraFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onConfigured(CameraCaptureSession session) {
        // The device reference is cleared on disconnect or error, so in that case the new session
        // is not kept and only the locks are released.
        if (null == this.fragment.cameraDevice) {
            this.fragment.cameraOpenCloseLock.release();
            this.fragment.releaseCaptureLock();
        } else {
            this.fragment.captureSession = session;

            try {
                // Continuous-picture autofocus is set on the builder before build, so the
                // repeating preview request carries it.
                this.fragment.previewRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
                this.fragment.previewRequest = this.fragment.previewRequestBuilder.build();
                this.fragment.captureSession.setRepeatingRequest(this.fragment.previewRequest, this.fragment.captureCallback, this.fragment.backgroundHandler);
            } catch (CameraAccessException e) {
                e.toString();
            } finally {
                // The finally block releases the locks whether or not building or starting the
                // repeating request throws.
                this.fragment.cameraOpenCloseLock.release();
                this.fragment.releaseCaptureLock();
            }

        }
    }

    @Override
    public final void onConfigureFailed(CameraCaptureSession session) {
        this.fragment.cameraOpenCloseLock.release();
        this.fragment.releaseCaptureLock();
        // Snackbar needs a view, so the message is skipped when the fragment is detached or has no
        // view.
        if (null != this.fragment.getActivity() && this.fragment.getView() != null) {
            Snackbar.make(this.fragment.getView(), R.string.error_failed_to_create_capture_session, Snackbar.LENGTH_LONG).show();
        }

    }
}
