/*
 * Adapts TextureView texture events to PreviewSurfaceCallbacks, forwarding only width and height
 * for availability and size changes.
 */
package unnamed;

import android.graphics.SurfaceTexture;
import android.view.TextureView;

public final class TextureListenerAdapter implements TextureView.SurfaceTextureListener {

    private final PreviewSurfaceCallbacks delegate;

    public TextureListenerAdapter(PreviewSurfaceCallbacks delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        this.delegate.onTextureAvailable(width, height);
    }

    @Override
    public final void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
        this.delegate.onTextureSizeChanged(width, height);
    }

    @Override
    public final boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        // Returning false tells TextureView not to release the SurfaceTexture, so its owner has to
        // release it.
        return false;
    }

    /**
     * Frame updates are dropped here, so onFrameDrawn is not triggered by this adapter.
     */
    @Override
    public final void onSurfaceTextureUpdated(SurfaceTexture texture) {

    }

}
