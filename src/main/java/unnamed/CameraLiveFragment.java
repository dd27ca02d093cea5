/*
 * Camera screen fragment that creates a delegating preview surface and waits for a render mode
 * from FrameDispatcher, then posts OpenCameraRunnable to attach the GL preview view. Each call to
 * onCameraReady checks the GL ES version once, times frames, and hides the progress panel after
 * the second timed frame. When setup is pending, it also sends message 1 or 2 so CameraHandler
 * runs the launch-mode handlers on the main thread. onStart and onStop acquire and release the
 * render mode through RenderEngineManager, paired by cameraStarted, and onPause queues an engine
 * stop on the preview's GL thread. The launch mode stored in AppPreferences decides whether setup
 * runs and where control goes afterward.
 */
package unnamed;

import android.content.Intent;
import android.opengl.GLES30;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norletix.apps.fabby.ui.LaunchActivity;
import com.fabbyhair.android.R;

public class CameraLiveFragment extends CameraFragment implements RenderModeListener {
    private static final String TAG = CameraLiveFragment.class.getSimpleName();
    /**
     * Maps Display.getRotation() values 0 to 3 to degrees; updateDisplayRotation passes the
     * negated value to the viewport.
     */
    private static final SparseIntArray ROTATION_BY_ORIENTATION = new SparseIntArray();
    private Handler handler;
    private View rootView;
    /**
     * Created in createPreviewView and given its real delegate by OpenCameraRunnable; onPause
     * casts previewView to this type and its delegate to CameraPreviewView.
     */
    public DelegatingPreviewSurface presenter;
    /**
     * Created lazily on the first onCameraReady and reused for frame timing.
     */
    private TimelineState fpsCounter;
    private View progressPanel;
    /**
     * Set once by the version check in onCameraReady; gates startCameraIfReady and all per-frame
     * work.
     */
    private boolean glSupported = false;
    /**
     * Makes the GL version check and the StartCameraRunnable post happen only once.
     */
    private boolean glChecked = false;
    /**
     * True when onRenderModeChanged received mode 2; at the end of setup it picks message 1 over
     * message 2.
     */
    private boolean useLaunchMode = false;
    /**
     * Enables frame timing and the second-frame panel hide; set from the launch mode in onCreate,
     * cleared when GL is too old or setup ends outside launch mode.
     */
    private boolean cameraReady = true;
    /**
     * True for launch modes 3 and 4; shows the progress panel on resume and triggers one message
     * on the first frame with GL supported.
     */
    private boolean needsSetup = false;
    /**
     * Pairs acquireRenderMode with releaseRenderMode so neither runs twice in a row.
     */
    private boolean cameraStarted = false;
    /**
     * Counts timed frames up to 2; reaching 2 sends message 4.
     */
    private int frameCount = 0;

    static {
        ROTATION_BY_ORIENTATION.append(0, 0);
        ROTATION_BY_ORIENTATION.append(1, 90);
        ROTATION_BY_ORIENTATION.append(2, 180);
        ROTATION_BY_ORIENTATION.append(3, 270);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_camera_live;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.handler = new CameraHandler(this);
        // Mode 2 or 3 keeps cameraReady true; mode 3 or 4 sets needsSetup. For example, mode 3
        // gives both, mode 4 only needsSetup, and mode 1 neither.
        int launchMode = AppPreferences.getLaunchMode(getContext());
        boolean cameraReady = true;
        this.needsSetup = 3 == launchMode || 4 == launchMode;
        if (2 != launchMode && 3 != launchMode) {
            cameraReady = false;
        }
        this.cameraReady = cameraReady;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Kept so getProgressPanel can look the panel up later.
        this.rootView = super.onCreateView(layoutInflater, viewGroup, bundle);
        return this.rootView;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Panel and controls are set up only with camera permission granted; a refusal goes
        // through onPermissionsResult instead.
        if (permissionHelper.hasCameraPermission()) {
            if (this.needsSetup) {
                getProgressPanel().setVisibility(View.VISIBLE);
            }
            // The tag lookup keeps repeated resumes, or a restored child fragment, from adding a
            // second controls fragment.
            boolean hasControls = getChildFragmentManager().findFragmentByTag("effect-controls") != null;
            if (!hasControls) {
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction().add(R.id.controlsLayout, EffectsFragment.newInstance(2, 1), "effect-controls");
                transaction.setTransition(FragmentTransaction.TRANSIT_NONE);
                transaction.commit();
            }
        }
    }

    /**
     * Looks the panel up lazily from rootView, so it needs onCreateView to have run;
     * CameraPreviewFragment overrides it with the host's view.
     */
    protected View getProgressPanel() {
        if (this.progressPanel == null) {
            this.progressPanel = this.rootView.findViewById(R.id.progressPanel);
        }
        return this.progressPanel;
    }

    protected final void hideProgressPanel() {
        getProgressPanel().setVisibility(View.GONE);
    }

    @Override
    public final PreviewSurface createPreviewView(View view) {
        this.presenter = new DelegatingPreviewSurface();
        // Registers for render-mode changes; if FrameDispatcher already has an EGL context, the
        // current mode is applied at once instead of waiting for a callback.
        FrameDispatcher.listeners.add(this);
        if (FrameDispatcher.eglContext != null) {
            onRenderModeChanged(FrameDispatcher.renderMode);
        }
        return this.presenter;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters here as well, in case no render-mode change arrived before the view went
        // away.
        FrameDispatcher.removeListener(this);
    }

    @Override
    public final void onRenderModeChanged(int renderMode) {
        // Only the first render-mode change is handled, because the listener removes itself before
        // opening the camera.
        FrameDispatcher.removeListener(this);
        this.useLaunchMode = renderMode == 2;
        // Posted so the preview view is built on the handler's thread after this callback returns.
        this.handler.post(new OpenCameraRunnable(this));
    }

    @Override
    public final void onCameraReady() {
        if (this.fpsCounter == null) {
            this.fpsCounter = new TimelineState();
        }
        if (!this.glChecked) {
            int[] version = new int[1];
            // 3.0 fails, 3.1 passes and 4.x passes.
            GLES30.glGetIntegerv(GLES30.GL_MAJOR_VERSION, version, 0);
            int major = version[0];
            GLES30.glGetIntegerv(GLES30.GL_MINOR_VERSION, version, 0);
            int minor = version[0];
            // Anything below 3.1 sends message 3, which leads to onLaunchModeDefault, and clears
            // cameraReady so no frame timing runs.
            if (major >= 3 && (major != 3 || minor > 0)) {
                this.glSupported = true;
            } else {
                this.handler.sendEmptyMessage(3);
                this.glSupported = false;
                this.cameraReady = false;
            }
            // Posted after glSupported is known, because onStart may already have called
            // startCameraIfReady and skipped the acquire while the flag was still false.
            this.handler.post(new StartCameraRunnable(this));
            this.glChecked = true;
        }
        if (this.glSupported) {
            if (this.cameraReady && RenderEngineManager.getEngine().isActive()) {
                TimelineState counter = this.fpsCounter;
                // The first timed frame only records a timestamp; later frames store the gap since
                // the previous one.
                if (0L != counter.timestamp) {
                    SampleBuffer frameTimes = counter.samples;
                    float elapsed = System.currentTimeMillis() - counter.timestamp;
                    // Ring buffer update: the slot at index modulo capacity is overwritten, and
                    // level keeps the running sum. For example, a 4-slot buffer at index 5
                    // replaces slot 1, subtracting its old value and adding the new gap.
                    float oldest = frameTimes.values[frameTimes.index % frameTimes.values.length];
                    frameTimes.level -= oldest;
                    frameTimes.values[frameTimes.index % frameTimes.values.length] = elapsed;
                    frameTimes.level += elapsed;
                    // count stops at capacity, so the average divides only by filled slots.
                    if (frameTimes.count < frameTimes.values.length) {
                        frameTimes.count++;
                    }
                    frameTimes.index++;
                    counter.frameCount++;
                    // Every kind-th frame, the average gap becomes frames per second: a 40 ms
                    // average gives 1000 / 40 = 25, and a zero average gives Float.MAX_VALUE.
                    if (counter.kind > 0 && counter.frameCount % counter.kind == 0) {
                        String tag = counter.label;
                        SampleBuffer window = counter.samples;
                        float average;
                        if (window.count == 0) {
                            average = 0.0F;
                        } else {
                            average = window.level / window.count;
                        }
                        double fps = 0.0F == average ? Float.MAX_VALUE : 1000.0F / average;
                        int length = String.valueOf(tag).length() + 24;
                        new StringBuilder(length).append(tag).append(fps);
                    }
                }
                this.fpsCounter.timestamp = System.currentTimeMillis();
                int i3 = this.frameCount;
                // frameCount stops at 2, so message 4 is sent once.
                if (i3 < 2) {
                    this.frameCount = i3 + 1;
                    if (this.frameCount == 2) {
                        this.handler.sendEmptyMessage(4);
                    }
                }
            }
            // Runs on the first frame with GL supported, whether or not timing was enabled.
            if (this.needsSetup) {
                this.needsSetup = false;
                // In launch mode, setup ends here and cameraReady stays as it was; otherwise
                // timing stops and message 2 runs onLaunchModeDefault.
                if (this.useLaunchMode) {
                    this.handler.sendEmptyMessage(1);
                    return;
                }
                this.cameraReady = false;
                this.handler.sendEmptyMessage(2);
            }
        }
    }

    @Override
    public final void resumePreview() {
        super.resumePreview();
        updateDisplayRotation();
    }

    @Override
    public final void configurePreviewSize(int width, int height) {
        super.configurePreviewSize(width, height);
        updateDisplayRotation();
    }

    /**
     * Both callers run the base class step first, which this relies on for previewSize. For
     * example, display rotation 1 gives a viewport rotation of -90.
     */
    private final void updateDisplayRotation() {
        CameraSize size = this.previewSize;
        int rotation = getActivity().getWindowManager().getDefaultDisplay().getRotation();
        int degrees = ROTATION_BY_ORIENTATION.get(rotation);
        int width = size.width;
        int height = size.height;
        RenderEngineManager.getEngine().setViewport(width, height, -degrees);
    }

    @Override
    public final void onStart() {
        super.onStart();
        startCameraIfReady();
    }

    /**
     * Called from onStart and from StartCameraRunnable; whichever runs after the GL check acquires
     * the render mode.
     */
    final void startCameraIfReady() {
        if (this.glSupported && !this.cameraStarted) {
            RenderEngineManager.acquireRenderMode(getLaunchMode());
            this.cameraStarted = true;
        }
    }

    /**
     * Render mode requested from RenderEngineManager; CameraPreviewFragment returns 3.
     */
    protected int getLaunchMode() {
        return 2;
    }

    @Override
    public final void onPause() {
        super.onPause();
        resumed = false;
        // The stop must run on the preview's GL thread: it is queued on that thread's event queue
        // under the shared lock, and notifyAll wakes the thread to take it.
        if (previewView.isAvailable()) {
            GlSurfaceBase surface = (CameraPreviewView) ((DelegatingPreviewSurface) previewView).delegate;
            StopEngineRunnable stopRunnable = new StopEngineRunnable();
            GLThread gLThread = surface.renderThread;
            synchronized (GlSurfaceBase.SYNC_LOCK) {
                gLThread.eventQueue.add(stopRunnable);
                GlSurfaceBase.SYNC_LOCK.notifyAll();
                return;
            }
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Releases only what startCameraIfReady acquired, so a stop without a start does nothing.
        if (this.cameraStarted) {
            RenderEngineManager.releaseRenderMode();
            this.cameraStarted = false;
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Drops pending messages and runnables so none reach the fragment after destruction.
        this.handler.removeCallbacksAndMessages(null);
    }

    @Override
    public final boolean isRatingEnabled() {
        return true;
    }

    /**
     * Mode 2 or 3 is stored as 2 and the user stays here; modes 1 and 4 go to LaunchActivity; any
     * other mode throws. For example, a stored 3 becomes 2 with no navigation.
     */
    protected void onLaunchModeChanged() {
        int launchMode = AppPreferences.getLaunchMode(getActivity());
        if (launchMode != 1) {
            if (launchMode == 2 || launchMode == 3) {
                AppPreferences.setLaunchMode(getActivity(), 2);
                return;
            } else if (launchMode != 4) {
                StringBuilder sb = new StringBuilder(36);
                sb.append("Unsupported launch mode: ");
                sb.append(launchMode);
                throw new UnsupportedOperationException(sb.toString());
            }
        }
        launchMainActivity();
    }

    protected void onLaunchModeDefault() {
        launchMainActivity();
    }

    /**
     * Resets the launch mode to 1 before starting LaunchActivity and finishing the current
     * activity.
     */
    private final void launchMainActivity() {
        AppPreferences.setLaunchMode(getActivity(), 1);
        startActivity(new Intent(getActivity(), LaunchActivity.class));
        getActivity().finish();
    }

    @Override
    public boolean onPermissionsResult(String[] permissions, int[] grantResults) {
        boolean result = super.onPermissionsResult(permissions, grantResults);
        // Only results that PermissionRequester.matches accepts trigger cleanup; others return the
        // base class's answer.
        if (!PermissionRequester.matches(permissions)) {
            return result;
        }
        Fragment controls = getChildFragmentManager().findFragmentByTag("effect-controls");
        if (controls != null) {
            // Allows state loss because this result can arrive after the instance state was saved,
            // when a plain commit would throw.
            getChildFragmentManager().beginTransaction().remove(controls).commitAllowingStateLoss();
        }
        hideProgressPanel();
        return true;
    }
}
