/*
 * Builds and starts the GL camera preview once the render mode is known, running on the fragment's
 * handler. It adds a CameraPreviewView and a probe surface to the surface container and gives the
 * view an EGL context shared with FrameDispatcher. It then makes the view the presenter's
 * delegate, replays what the presenter buffered, configures GL ES 3 with defaults for any unset
 * parts, and starts the view's GLThread.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.fabbyhair.android.R;
import com.norletix.core.SdkTest;

final class OpenCameraRunnable implements Runnable {
    private final CameraLiveFragment fragment;

    OpenCameraRunnable(CameraLiveFragment cameraLiveFragment) {
        this.fragment = cameraLiveFragment;
    }

    @Override
    public final void run() {
        // Skipped if the fragment was detached or is being removed between the post and this run,
        // when getView could be null.
        if (this.fragment.isAdded() && !this.fragment.isRemoving()) {
            CameraLiveFragment cameraLiveFragment = this.fragment;
            View view = cameraLiveFragment.getView();
            CameraPreviewView cameraPreviewView = new CameraPreviewView(view.getContext());
            ((ViewGroup) view.findViewById(R.id.surfaceContainer)).addView(cameraPreviewView);
            // The GPU probe reports the GL strings and limits to the engine stats, then removes
            // itself.
            ViewGroup probeContainer = (ViewGroup) view.findViewById(R.id.surfaceContainer);
            EglPreviewSurface probe = new EglPreviewSurface(view.getContext());
            probe.listener = new PreviewController(
                SdkStatsManager.getInstance(view.getContext(), SdkTest.getSdkVersion()), probeContainer);
            probeContainer.addView(probe);
            // Shares FrameDispatcher's EGL context, so GL objects created under it are visible to
            // the preview's render thread.
            SharedEglContextFactory contextFactory = new SharedEglContextFactory(FrameDispatcher.eglContext);
            cameraPreviewView.ensureRendererUnset();
            cameraPreviewView.contextFactory = contextFactory;
            cameraLiveFragment.presenter.setCallbacks(cameraLiveFragment.surfaceListener);
            DelegatingPreviewSurface delegatingPreviewSurface = cameraLiveFragment.presenter;
            delegatingPreviewSurface.delegate = cameraPreviewView;
            // Replays callbacks, size and transform update recorded on the presenter before the
            // delegate existed; a pending size of 0x0 counts as none.
            if (delegatingPreviewSurface.pendingCallbacks != null) {
                delegatingPreviewSurface.delegate.setCallbacks(delegatingPreviewSurface.pendingCallbacks);
                delegatingPreviewSurface.pendingCallbacks = null;
            }
            if (delegatingPreviewSurface.pendingWidth != 0 || delegatingPreviewSurface.pendingHeight != 0) {
                delegatingPreviewSurface.delegate.setSize(delegatingPreviewSurface.pendingWidth, delegatingPreviewSurface.pendingHeight);
                delegatingPreviewSurface.pendingWidth = 0;
                delegatingPreviewSurface.pendingHeight = 0;
            }
            if (delegatingPreviewSurface.pendingTransformUpdate) {
                delegatingPreviewSurface.delegate.updateTransform();
            }
            cameraPreviewView.ensureRendererUnset();
            // Client version 3 is also what the default config chooser below is built with.
            cameraPreviewView.eglContextClientVersion = 3;
            // The same holder is handed to the view as surfaceTextureHolder before the render
            // thread starts.
            cameraPreviewView.textureHolder = new SurfaceTextureHolder(cameraPreviewView);
            SurfaceTextureHolder surfaceTextureHolder = cameraPreviewView.textureHolder;
            cameraPreviewView.ensureRendererUnset();
            // Defaults fill only the parts still null, so the shared context factory set above is
            // kept.
            if (cameraPreviewView.configChooser == null) {
                cameraPreviewView.configChooser = new Rgb888ConfigChooser(cameraPreviewView.eglContextClientVersion, true);
            }
            if (cameraPreviewView.contextFactory == null) {
                cameraPreviewView.contextFactory = new DefaultContextFactory(cameraPreviewView, (byte) 0);
            }
            if (cameraPreviewView.surfaceDelegate == null) {
                cameraPreviewView.surfaceDelegate = new AppUtils<>((byte) 0);
            }
            cameraPreviewView.surfaceTextureHolder = surfaceTextureHolder;
            // The render thread is created and started last, after all configuration is in place.
            cameraPreviewView.renderThread = new GLThread(cameraPreviewView.selfRef);
            cameraPreviewView.renderThread.start();
            cameraPreviewView.renderThread.setRenderMode(0);
        }
    }
}
