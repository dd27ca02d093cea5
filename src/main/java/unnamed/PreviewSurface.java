package unnamed;

import android.graphics.SurfaceTexture;

/**
 * Camera preview target that can be resumed, paused, resized, transformed and asked for its
 * SurfaceTexture.
 */
public interface PreviewSurface {
    void resume();
    void setSize(int width, int height);
    void setCallbacks(PreviewSurfaceCallbacks callbacks);
    void pause();
    void updateTransform();
    SurfaceTexture getPreviewTexture();
    void requestRender();
    int getHeight();
    int getWidth();
    boolean isAvailable();
}
