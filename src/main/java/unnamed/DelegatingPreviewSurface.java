/*
 * A PreviewSurface that forwards each call to delegate once one is set. Until then getters return
 * null, 0 or false, resume, pause and requestRender do nothing, and setSize, updateTransform and
 * setCallbacks are kept in the pending fields.
 */
package unnamed;

import android.graphics.SurfaceTexture;

public final class DelegatingPreviewSurface implements PreviewSurface {
    /**
     * Assigned from outside; while it is null the pending fields hold only the latest values
     * received.
     */
    public PreviewSurface delegate;
    public boolean pendingTransformUpdate;
    public PreviewSurfaceCallbacks pendingCallbacks;
    public int pendingHeight;
    public int pendingWidth;

    @Override
    public final SurfaceTexture getPreviewTexture() {
        if (delegate == null) {
            return null;
        } else {
            return delegate.getPreviewTexture();
        }
    }

    @Override
    public final void setSize(int width, int height) {
        if (delegate != null) {
            delegate.setSize(width, height);
        } else {
            // Only the latest size is kept; an earlier pending size is overwritten.
            pendingWidth = width;
            pendingHeight = height;
        }
    }

    @Override
    public final void updateTransform() {
        if (delegate == null) {
            // Several calls made before a delegate exists collapse into this one flag.
            pendingTransformUpdate = true;
        } else {
            delegate.updateTransform();
        }
    }

    @Override
    public final void setCallbacks(PreviewSurfaceCallbacks callbacks) {
        if (delegate == null) {
            // Replaces any callbacks recorded earlier.
            pendingCallbacks = callbacks;
        } else {
            delegate.setCallbacks(callbacks);
        }
    }

    @Override
    public final void resume() {
        if (delegate != null) {
            delegate.resume();
        }
    }

    @Override
    public final void pause() {
        if (delegate != null) {
            delegate.pause();
        }
    }

    @Override
    public final int getWidth() {
        if (delegate == null) {
            // 0 stands for no size while there is no delegate; getHeight does the same.
            return 0;
        } else {
            return delegate.getWidth();
        }
    }

    @Override
    public final int getHeight() {
        if (delegate == null) {
            return 0;
        } else {
            return delegate.getHeight();
        }
    }

    @Override
    public final void requestRender() {
        if (delegate != null) {
            delegate.requestRender();
        }
    }

    @Override
    public final boolean isAvailable() {
        // False while there is no delegate, otherwise the delegate's own answer.
        return delegate != null && delegate.isAvailable();
    }
}
