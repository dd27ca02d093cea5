/*
 * SurfaceTexture callback that only raises the frameAvailable flag on the wrapped
 * WorkerSurfaceTexture, so a consumer can check that flag later; it does no GL work itself and
 * never clears the flag.
 */
package unnamed;

import android.graphics.SurfaceTexture;

import com.norletix.core.WorkerSurfaceTexture;

public final class FrameAvailableListener implements SurfaceTexture.OnFrameAvailableListener {
    private final WorkerSurfaceTexture texture;

    public FrameAvailableListener(WorkerSurfaceTexture texture) {
        this.texture = texture;
    }

    @Override // android.graphics.SurfaceTexture.OnFrameAvailableListener
    public final void onFrameAvailable(SurfaceTexture surfaceTexture) {
        texture.frameAvailable.set(true);
    }
}
