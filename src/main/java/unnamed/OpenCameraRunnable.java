package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.fabbyhair.android.R;

/**
 * Builds the GL preview view inside surfaceContainer, sharing FrameDispatcher's EGL context, and
 * starts its GL thread.
 */
final class OpenCameraRunnable implements Runnable {
    private final CameraLiveFragment fragment;

    OpenCameraRunnable(CameraLiveFragment cameraLiveFragment) {
        this.fragment = cameraLiveFragment;
    }

    @Override
    public final void run() {
        // The fragment may be detached or being removed by the time this runs, and then nothing is
        // created.
        if (this.fragment.isAdded() && !this.fragment.removing) {
            CameraLiveFragment cameraLiveFragment = this.fragment;
            View view = cameraLiveFragment.fragmentView;
            CameraPreviewView cameraPreviewView = new CameraPreviewView(view.getContext());
            ((ViewGroup) view.findViewById(R.id.surfaceContainer)).addView(cameraPreviewView);
            SharedEglContextFactory contextFactory = new SharedEglContextFactory(FrameDispatcher.eglContext);
            // Each setter is guarded by checkNotStarted, so all configuration must come before
            // glThread.start.
            cameraPreviewView.checkNotStarted();
            cameraPreviewView.contextFactory = contextFactory;
            cameraLiveFragment.presenter.setCallbacks(cameraLiveFragment.previewCallbacks);
            DelegatingPreviewSurface delegatingPreviewSurface = cameraLiveFragment.presenter;
            delegatingPreviewSurface.delegate = cameraPreviewView;
            // Replays callbacks, size and release recorded on the presenter before the delegate
            // existed; a pending size of 0x0 counts as none.
            if (delegatingPreviewSurface.pendingCallbacks != null) {
                delegatingPreviewSurface.delegate.setCallbacks(delegatingPreviewSurface.pendingCallbacks);
                delegatingPreviewSurface.pendingCallbacks = null;
            }
            if (delegatingPreviewSurface.pendingWidth != 0 || delegatingPreviewSurface.pendingHeight != 0) {
                delegatingPreviewSurface.delegate.setSize(delegatingPreviewSurface.pendingWidth, delegatingPreviewSurface.pendingHeight);
                delegatingPreviewSurface.pendingWidth = 0;
                delegatingPreviewSurface.pendingHeight = 0;
            }
            if (delegatingPreviewSurface.pendingRelease) {
                delegatingPreviewSurface.delegate.release();
            }
            cameraPreviewView.checkNotStarted();
            // Client version 3 matches the GLES check in onCameraReady.
            cameraPreviewView.eglContextClientVersion = 3;
            cameraPreviewView.textureHolder = new SurfaceTextureHolder(cameraPreviewView);
            SurfaceTextureHolder surfaceTextureHolder = cameraPreviewView.textureHolder;
            cameraPreviewView.checkNotStarted();
            // Defaults fill only empty slots, so the shared-context factory set above is kept.
            if (cameraPreviewView.configChooser == null) {
                cameraPreviewView.configChooser = new Rgb888ConfigChooser(cameraPreviewView.eglContextClientVersion, true);
            }
            if (cameraPreviewView.contextFactory == null) {
                cameraPreviewView.contextFactory = new DefaultContextFactory(cameraPreviewView, (byte) 0);
            }
            if (cameraPreviewView.windowSurfaceFactory == null) {
                cameraPreviewView.windowSurfaceFactory = new AppUtils<>((byte) 0);
            }
            cameraPreviewView.renderer = surfaceTextureHolder;
            cameraPreviewView.glThread = new GLThread(cameraPreviewView.selfReference);
            cameraPreviewView.glThread.start();
            cameraPreviewView.glThread.setRenderMode(0);
        }
    }
}
