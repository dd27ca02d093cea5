/*
 * Base fragment for a camera screen. It wires the preview surface and the capture controls, and
 * runs camera work on a background HandlerThread that is started in onResume and torn down in
 * onPause. Shutter, gallery and switch-camera taps all go through one atomic capture flag, so only
 * one of them is in flight at a time. Subclasses supply openCamera, closeCamera, takePicture and
 * switchCamera; openCamera runs at once if the preview surface is available, and otherwise
 * surfaceListener is registered on the surface. A gallery pick comes back through
 * onActivityResult, which stores an intent that the next onResume starts instead of reopening the
 * camera.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.SparseIntArray;
import android.view.Surface;
import android.view.View;

import com.norletix.apps.fabby.analytic.Analytic;
import com.norletix.apps.fabby.ui.widget.AutoFitTextureView;
import com.norletix.apps.fabby.ui.widget.CameraControlsLayout;
import com.fabbyhair.android.R;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class CameraBaseFragment extends PermissionFragment implements PhotoCaptureListener {
    public static final String TAG = CameraBaseFragment.class.getSimpleName();

    private static final int RC_CROPPED_IMAGE_PROCESS = 200;

    /**
     * Maps a Surface rotation constant to (90 - rotationDegrees + 360) % 360, so ROTATION_0 gives
     * 90, ROTATION_90 gives 0 and ROTATION_180 gives 270.
     */
    public final static SparseIntArray ORIENTATIONS = new SparseIntArray();

    static {
        ORIENTATIONS.append(Surface.ROTATION_0, 90);
        ORIENTATIONS.append(Surface.ROTATION_90, 0);
        ORIENTATIONS.append(Surface.ROTATION_180, 270);
        ORIENTATIONS.append(Surface.ROTATION_270, 180);
    }


    /**
     * Assigned in onViewCreated, so every lifecycle method below assumes onViewCreated has already
     * run.
     */
    public PreviewSurface previewView;
    public int orientation;
    /**
     * Non-null only from startBackgroundThread until stopBackgroundThread's join returns.
     */
    public Handler backgroundHandler;

    private CameraControlsLayout controlsLayout;
    private HandlerThread backgroundThread;
    /**
     * Written by onActivityResult, then started and cleared by the next onResume.
     */
    private Intent pendingIntent;

    /**
     * After onResume and before onPause, means when fragment is resumed and visible.
     */
    public boolean resumed = false;
    /**
     * Shared by the shutter, gallery and switch actions: tryAcquireCapture sets it and
     * releaseCaptureLock clears it.
     */
    private AtomicBoolean capturing = new AtomicBoolean(false);
    /**
     * Registered on the preview surface only when it is not yet available at resume.
     */
    public final PreviewSurfaceCallbacks surfaceListener = new PreviewSurfaceCallbacks(this);
    /**
     * Recorded by configurePreviewSize in camera coordinates, before any swap for portrait.
     */
    public CameraSize previewSize;

    @SuppressWarnings("SameReturnValue")
    @Override
    public int getLayoutId() {
        return R.layout.fragment_camera_photo;
    }

    @SuppressWarnings("NullableProblems")
    @Override
    public final void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Requests camera permission without waiting for the result; the permissions panel is
        // hidden on a later resume once it is granted.
        if (!permissionHelper.hasCameraPermission()) {
            permissionHelper.requestCameraPermission();
        }

        Analytic.INSTANCE.screenTracker.trackCameraPosition(Analytic.NbgCameraPosition.FRONT, false);

        previewView = createPreviewView(view);
        controlsLayout = (CameraControlsLayout) view.findViewById(R.id.cameraControlsLayout);
        // Control taps are delivered to this fragment's click callbacks below.
        controlsLayout.listener = this;
        view.findViewById(R.id.buttonSettings).setOnClickListener(new SettingsClickListener(this));
    }

    /**
     * @param view - root layout
     * @return surface for preview rendering
     */
    public PreviewSurface createPreviewView(View view) {
        // The layout's textureView must be an AutoFitTextureView that is also a PreviewSurface, or
        // this cast throws; subclasses can override this to supply another surface.
        return (AutoFitTextureView) view.findViewById(R.id.textureView);
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        if (permissionHelper.hasCameraPermission()) {
            controlsLayout.hidePermissionsPanel();
        }

        // A gallery result takes priority: the processing activity is started and the camera is
        // not reopened on this resume.
        if (pendingIntent != null) {
            getActivity().startActivity(pendingIntent);
            pendingIntent = null;
        } else {
            startBackgroundThread();
        }
    }

    @Override
    public void onPause() {
        // Closes the camera and stops its thread before the superclass pause runs.
        stopBackgroundThread();
        super.onPause();

        resumed = false;
    }

    /**
     * Starts a background thread and its {@link Handler}.
     */
    private void startBackgroundThread() {
        backgroundThread = new HandlerThread("CameraBackground");
        backgroundThread.start();
        backgroundHandler = new Handler(backgroundThread.getLooper());

        // If the surface is ready, the camera opens straight away; otherwise the callbacks open it
        // once the surface appears.
        if (previewView.isAvailable()) {
            openCamera(previewView.getWidth(), previewView.getHeight());
        } else {
            previewView.setCallbacks(surfaceListener);
        }
    }

    /**
     * Stops the background thread and its {@link Handler}.
     */
    private void stopBackgroundThread() {
        // closeCamera runs even when no thread exists, for example after an onResume that only
        // started pendingIntent.
        closeCamera();

        if (null == backgroundThread) {
            return;
        }

        // quitSafely lets already queued messages run, and join then waits for the thread to end.
        backgroundThread.quitSafely();
        try {
            backgroundThread.join();
            // The fields are cleared only if join returns; after an interrupt they keep their old
            // values.
            backgroundThread = null;
            backgroundHandler = null;
        } catch (InterruptedException e) {
            // interruption while waiting for the thread is ignored
        }
    }

    /**
     * Shows rating prompt, if needed.
     */
    public final void checkRatingPrompt() {
        final Context context = getContext();
        if (context != null) {
            // Skipped when the fragment is detached; subclasses switch the flag on by overriding
            // isRatingEnabled.
            AppUtils.startProcessForExport(context, isRatingEnabled());
        }
    }


    /**
     * override to force on it
     */
    public boolean isRatingEnabled() {
        return false;
    }

    public void resumePreview() {
        previewView.resume();
    }

    protected abstract void openCamera(int width, int height);

    protected abstract void closeCamera();

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RC_CROPPED_IMAGE_PROCESS) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                final Uri originalImage = data.getData();
                // The cropped image arrives as an extra, while the original image comes from the
                // intent's data.
                final Uri resultCropped = (Uri) data.getParcelableExtra("result-cropped-image-uri");

                final Context context = getContext();
                if (context != null) {
                    // Stored rather than started, so onResume launches it once the fragment is
                    // visible again.
                    pendingIntent = AppUtils.createProcessIntent(context, resultCropped, originalImage);
                }
            }

            // The flag is released for every result on this request code, including a cancel or
            // missing data.
            releaseCaptureLock();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public abstract boolean takePicture();

    @Override
    public final void onTakePictureClicked() {
        if (tryAcquireCapture()) {
            final AnalyticsPrefs prefs = Analytic.INSTANCE.screenTracker.getPrefs(getContext());
            prefs.setCaptureSource(Analytic.NbgCaptureSource.CAMERA);
            prefs.setCaptureFormat(Analytic.NbgCaptureFormat.PHOTO);
            // A false return frees the flag at once; on true it stays held until the capture path
            // releases it.
            if (!takePicture()) {
                releaseCaptureLock();
            }
        }
    }

    @Override
    public final void onGalleryClicked() {
        // Storage permission is requested only when neither read nor write is held, and the tap
        // then ends; its grant re-enters this method from the permission callbacks.
        if (!permissionHelper.hasReadPermission() && !permissionHelper.hasWritePermission()) {
            permissionHelper.requestStoragePermissions();
            return;
        }

        if (tryAcquireCapture()) {
            startActivityForResult(AppUtils.createGalleryIntent(getActivity()), RC_CROPPED_IMAGE_PROCESS);
        }
    }

    @Override
    protected final boolean onPermissionsGranted(String[] permissions) {
        // A granted storage request retries the gallery pick; a granted camera request does not.
        if (!PermissionRequester.matches(permissions) && permissionHelper.allGranted(permissions)) {
            onGalleryClicked();
            return true;
        }
        return false;
    }

    @Override
    public boolean onPermissionsResult(String[] permissions, int[] grantResults) {
        // Any denial shows the permissions panel and reports the result as handled.
        if (permissionHelper.anyDenied(permissions)) {
            controlsLayout.permissionsPanel.setVisibility(View.VISIBLE);
            return true;
        }

        // When everything is granted, the gallery pick is retried.
        if (permissionHelper.allGranted(permissions)){
            onGalleryClicked();
            return true;
        }
        return false;
    }

    /**
     * Try to switch on another camera
     */
    @Override
    public final void onSwitchCameraClicked() {
        if (tryAcquireCapture()) {
            // The facing is flipped before the restart so that openCamera reads the new value;
            // closeCamera runs inside stopBackgroundThread.
            switchCamera();
            stopBackgroundThread();
            startBackgroundThread();
        }
    }

    public abstract void switchCamera();

    /**
     * Acquire a lock if possible
     *
     * @return true if locked
     */
    private boolean tryAcquireCapture() {
        final Activity activity = getActivity();
        // A detached or finishing activity refuses the lock without touching the flag.
        if (activity != null && !activity.isFinishing()) {
            // Only one caller can move the flag from false to true; later callers get false until
            // it is released.
            return capturing.compareAndSet(false, true);
        }
        return false;
    }

    public final void releaseCaptureLock() {
        capturing.set(false);
    }

    /**
     * Logs the preview size to both analytics paths, stores it and sizes the view. For example,
     * 1280 by 720 gives the label 1280x720x1.7777778.
     */
    public void configurePreviewSize(final int width, final int height) {
        final AnalyticsHolder holder = Analytic.INSTANCE.eventTracker;
        final String widthS = Integer.toString(width), heightS = Integer.toString(height);
        final String ratio = Float.toString(width / (float) height);
        if (holder.analytics.tracker !=null){
            final AnalyticLogger logger = holder.analytics.tracker;
            logger.log(new AnalyticEventBuilderTech<>((byte) 0).setCategory("Tech")
                    .setAction("tech_cam_prev_props")
                    .setLabel(widthS + "x" + heightS + "x" + ratio)
                    .setValue(1L)
                    .build());
        }
        final HashMap<String, String> parameters = new HashMap<>(1);
        parameters.put("width", widthS);
        parameters.put("height", heightS);
        parameters.put("ratio", ratio);
        holder.analytics.sendEvent("tech_cam_prev_props", parameters, EnumSet.of(AnalyticsTarget.FIREBASE), true);

        previewSize = new CameraSize(width, height);

        // Show texture with correct aspect ratio
        int orientation = requireContext().getResources().getConfiguration().orientation;
        // Camera sizes are landscape, so in portrait the sides are swapped: a 1280x720 preview
        // sets the view to 720x1280.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            previewView.setSize(width, height);
        } else {
            previewView.setSize(height, width);
        }

        final DebugInfo instance = DebugInfo.getInstance();
        instance.put("deviceOrientation", orientation);
    }

    public final SurfaceTexture getPreviewSurface(){
        // Returns null before onViewCreated has assigned the preview view.
        return previewView != null ? previewView.getPreviewTexture() : null;
    }

    /**
     * An empty hook that subclasses may override.
     */
    public void onCameraReady() {

    }
}
