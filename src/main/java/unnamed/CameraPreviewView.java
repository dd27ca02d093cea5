/*
 * Fits a camera preview of a given size into this view with a center-crop. It scales the preview
 * evenly until it covers both view sides, then centers it with offsets that can be negative. The
 * landscape display rotations swap the preview's sides first. The transform is recomputed whenever
 * setSize is called or the layout bounds change. resume and pause toggle the ready flag that other
 * code reads.
 */
package unnamed;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.WindowManager;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public final class CameraPreviewView extends GlSurfaceBase implements PreviewSurface {
  private float previewWidth;
  private float previewHeight;
  public int offsetX;
  public int offsetY;
  /**
   * Stays true until updateTransform has run with a nonzero preview size.
   */
  public boolean needsLayout = true;
  private AtomicInteger pendingCount = new AtomicInteger();
  public AtomicBoolean ready = new AtomicBoolean();
  public SurfaceTextureHolder surfaceTextureHolder;
  public int scaledWidth;
  public int scaledHeight;
  public PreviewSurfaceCallbacks callback;

  public final void resume() {
    // Resuming clears the pending counter before marking the view ready again.
    this.pendingCount.set(0);
    this.setReady(true);
  }

  public final void pause() {
    this.setReady(false);
  }

  public final boolean isAvailable() {
    SurfaceTextureHolder textureHolder = this.surfaceTextureHolder;
    return textureHolder != null && textureHolder.getSurfaceTexture() != null;
  }

  public final void updateTransform() {
    // Until setSize gives a nonzero size, this does nothing and needsLayout stays true.
    if (0.0F != this.previewWidth && 0.0F != this.previewHeight) {
      int dispRotation = ((WindowManager) this.getContext().getSystemService("window")).getDefaultDisplay().getRotation();
      float viewWidth = (float) this.getWidth();
      float viewHeight = (float) this.getHeight();
      float dispWidth;
      float dispHeight;
      float scaledHeight;
      float scaleRatio;
      // Rotations 1 and 3 are landscape, where the preview's sides are swapped.
      if (1 != dispRotation && 3 != dispRotation) {
        dispWidth = this.previewWidth;
        dispHeight = this.previewHeight;
        scaledHeight = viewHeight / dispHeight;
        scaleRatio = viewWidth / dispWidth;
        // The larger of the two ratios makes the preview cover the view. For a 640x480 preview in
        // a 960x960 view at rotation 0, the ratios are 2 and 1.5, so it scales by 2 to 1280x960.
        scaleRatio = Math.max(scaledHeight, scaleRatio);
        this.scaledWidth = (int) Math.ceil(dispWidth * scaleRatio);
        this.scaledHeight = (int) Math.ceil(scaleRatio * dispHeight);
      } else {
        dispWidth = this.previewHeight;
        dispHeight = this.previewWidth;
        scaledHeight = viewHeight / dispHeight;
        scaleRatio = viewWidth / dispWidth;
        scaleRatio = Math.max(scaledHeight, scaleRatio);
        this.scaledWidth = (int) Math.ceil(dispWidth * scaleRatio);
        this.scaledHeight = (int) Math.ceil(scaleRatio * dispHeight);
      }

      // Continuing that example gives offsetX = floor((960 - 1280) / 2) = -160 and offsetY = 0, so
      // the overflow is cropped evenly on both sides.
      this.offsetX = (int) Math.floor((double) ((viewWidth - (float) this.scaledWidth) / 2.0F));
      this.offsetY = (int) Math.floor((double) ((viewHeight - (float) this.scaledHeight) / 2.0F));
      this.needsLayout = false;
    }

  }

  protected final void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
    // The transform is recomputed only when the view's bounds actually changed.
    if (changed) {
      this.updateTransform();
    }

  }

  public final void setSize(int width, int height) {
    // Zero is accepted, but the transform is then skipped until both sides are nonzero.
    if (width >= 0 && height >= 0) {
      this.previewWidth = (float) width;
      this.previewHeight = (float) height;
      this.updateTransform();
    } else {
      throw new IllegalArgumentException("Size cannot be negative.");
    }
  }

  public final void setCallbacks(PreviewSurfaceCallbacks callback) {
    this.callback = callback;
  }

  public final SurfaceTexture getPreviewTexture() {
    // Reads through surfaceTextureHolder directly, the same texture that isAvailable checks.
    return this.surfaceTextureHolder.getSurfaceTexture();
  }

  private final void setReady(boolean flag) {
    this.ready.set(flag);
  }

  public CameraPreviewView(Context context) {
    super(context);
    new AtomicInteger();
  }
}
