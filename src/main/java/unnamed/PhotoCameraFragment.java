package unnamed;

import android.hardware.Camera;

import com.norletix.apps.fabby.analytic.Analytic;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/**
 * Photo capture fragment built on the legacy {@link Camera} API.
 */
public class PhotoCameraFragment extends CameraBaseFragment implements PhotoCaptureListener {
    public static final String TAG = PhotoCameraFragment.class.getSimpleName();
    public int displayOrientation;
    private Camera camera;
    private CameraSize pictureSize;
    private Semaphore cameraLock = new Semaphore(1);
    public SaveImageTask captureTask;

    // default front camera
    public int cameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;
    private CameraUtils sizeSelector = new CameraUtils();

    /**
     * Opens the camera whose facing matches cameraFacing, picks sizes, focus and scene modes, then
     * starts the preview. The finally block releases cameraLock once taken and clears the capture
     * flag on every exit, including when Camera.open throws.
     */
    @Override
    protected final void openCamera(final int width, final int height) {
        if (!permissionHelper.hasCameraPermission()) {
            permissionHelper.requestCameraPermission();
            return;
        }

        boolean locked = false;
        try {
            // Waits up to 2.5 s for a closeCamera running on another thread to finish. If the wait
            // times out, no camera is opened and the permit, never taken, is not released.
            locked = cameraLock.tryAcquire(2500L, TimeUnit.MILLISECONDS);
            if (!locked) {
                return;
            }

            // Find the camera with the requested facing; otherwise fall back to the last camera checked
            final int facing = this.cameraFacing;
            final int camerasCount = Camera.getNumberOfCameras();

            int cameraId = -1;
            Camera.CameraInfo info = new Camera.CameraInfo();

            // When nothing matches, the loop leaves cameraId at the last index. For example, one
            // back camera with front requested gives 0. Zero cameras leaves -1.
            for (int i = 0; i < camerasCount; i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == facing) {
                    cameraId = i;
                    break;
                }
                cameraId = i;
            }

            if (-1 == cameraId) {
                throw new IllegalStateException("Device without camera detected! Number of cameras: " + camerasCount);
            }

            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId, cameraInfo);
            // Stores the facing actually opened, so later mirroring, analytics and switchCamera
            // follow that camera rather than the one requested.
            cameraFacing = cameraInfo.facing;

            try {
                camera = Camera.open(cameraId);
            } catch (RuntimeException e) {
                throw new RuntimeException("cameraId: "+cameraId+", cameraFacing: "+cameraFacing+", camerasCount: "+Camera.getNumberOfCameras(), e);
            }
            final Camera.Parameters parameters = camera.getParameters();

            List<Camera.Size> previewSizes = parameters.getSupportedPreviewSizes();
            List<Camera.Size> pictureSizes = parameters.getSupportedPictureSizes();

            // Either list may be null, and the other one stands in for it. If both are null,
            // chooseOptimalSize receives null.
            if (pictureSizes == null) {
                pictureSizes = previewSizes;
            } else if (previewSizes == null) {
                previewSizes = pictureSizes;
            }

            // Select appropriate preview size and apply the selection to the preview view. Then set the size to camera.
            final CameraSize previewSize = sizeSelector.chooseOptimalSize(previewSizes, width, height);

            //noinspection SuspiciousNameCombination
            configurePreviewSize(previewSize.width, previewSize.height);
            parameters.setPreviewSize(previewSize.width, previewSize.height);

            pictureSize = sizeSelector.chooseOptimalSize(pictureSizes, width, height);
            parameters.setPictureSize(pictureSize.width, pictureSize.height);

            // Handle orientation

            final int orientation = LegacyCameraUtils.getDisplayOrientation(getContext(), cameraId);

            final String focusMode = LegacyCameraUtils.chooseSupportedValue(parameters.getSupportedFocusModes(), LegacyCameraUtils.FOCUS_MODES);
            if (focusMode != null) {
                parameters.setFocusMode(focusMode);
            }

            final String sceneMode = LegacyCameraUtils.chooseSupportedValue(parameters.getSupportedSceneModes(), LegacyCameraUtils.SCENE_MODES);
            if (sceneMode != null) {
                parameters.setSceneMode(sceneMode);
            }

            camera.setParameters(parameters);

            // displayOrientation goes to the render engine with each captured bitmap. Front
            // cameras add 180, so 270 becomes 90. setDisplayOrientation still gets the unadjusted
            // value.
            displayOrientation = orientation;
            if(cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                displayOrientation = (displayOrientation + 180) % 360;
            }
            camera.setDisplayOrientation(orientation);
            camera.startPreview();
            // The texture is attached after startPreview, and an IOException here leaves the
            // preview without a surface.
            try {
                camera.setPreviewTexture(getPreviewSurface());
            } catch (IOException e) {
                // a failure to attach the preview texture is ignored
            }
        } catch (InterruptedException e) {
            ErrorLogger.INSTANCE.log(e);
        } finally {
            if (locked) {
                cameraLock.release();
            }
            releaseCaptureLock();
        }
    }

    @Override
    protected final void closeCamera() {
        boolean locked = false;
        try {
            // Blocks with no timeout, so the release never overlaps the configuration done in
            // openCamera.
            cameraLock.acquire();
            locked = true;
            if (null != camera) {
                camera.release();
                camera = null;
            }
        } catch (InterruptedException e) {
            ErrorLogger.INSTANCE.log(e);
        } finally {
            if (locked) {
                cameraLock.release();
            }
        }
    }

    @Override
    public final boolean takePicture() {
        boolean result = false;
        // Captures only when no SaveImageTask is pending and no open or close holds cameraLock. A
        // false result lets onTakePictureClicked clear the capture flag.
        if (captureTask == null && cameraLock.availablePermits() > 0 ) {
            if (camera != null) {
                camera.takePicture(null, null, null, new PictureTakenCallback(this));
                result = true;
            }
        }
        // The camera position is recorded even when no picture was taken.
        final AnalyticsTracker loggerInterface = Analytic.INSTANCE.screenTracker;
        final AnalyticsPrefs preferences = loggerInterface.getPrefs(getContext());
        if(cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            preferences.setCameraPosition(Analytic.NbgCameraPosition.FRONT);
        } else {
            preferences.setCameraPosition(Analytic.NbgCameraPosition.BACK);
        }
        return result;
    }

    @Override
    public final void switchCamera() {
        final AnalyticsTracker loggerInterface = Analytic.INSTANCE.screenTracker;
        if (cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            cameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
            loggerInterface.getPrefs(getContext()).setCameraPosition(Analytic.NbgCameraPosition.BACK);
            loggerInterface.trackCameraPosition(Analytic.NbgCameraPosition.BACK, true);
        } else {
            cameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;
            loggerInterface.getPrefs(getContext()).setCameraPosition(Analytic.NbgCameraPosition.FRONT);
            loggerInterface.trackCameraPosition(Analytic.NbgCameraPosition.FRONT, true);
        }
    }
}
