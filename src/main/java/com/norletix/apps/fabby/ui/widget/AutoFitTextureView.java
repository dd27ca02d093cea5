/*
 * Implements PreviewSurface on a TextureView so a preview of a known pixel size fills the view.
 * setSize stores the preview dimensions and onLayout reacts to bound changes, and both feed
 * updateTransform. That method builds a Matrix from the view size, the preview size and the
 * current display rotation, then applies it with setTransform. Surface events are wired through a
 * TextureListenerAdapter wrapping the given callbacks, and getPreviewTexture hands out the view's
 * own SurfaceTexture.
 */
package com.norletix.apps.fabby.ui.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.WindowManager;

import unnamed.PreviewSurfaceCallbacks;
import unnamed.PreviewSurface;
import unnamed.TextureListenerAdapter;

/**
 * Scales, and for rotated displays rotates, the preview so it covers the whole view with its
 * aspect ratio kept; the overflow is cropped. resume, pause and requestRender do nothing.
 */
public class AutoFitTextureView extends TextureView implements PreviewSurface {

  public AutoFitTextureView(Context context) {
    this(context, null);
  }

  public AutoFitTextureView(Context context, AttributeSet attributeSet) {
    this(context, attributeSet, 0);
  }

  public AutoFitTextureView(Context context, AttributeSet attributeSet, int i) {
    super(context, attributeSet, i);
  }

  private int previewWidth = 0, previewHeight = 0;

  @Override public final void resume() {}

  @Override public final void pause() {}

  @Override public final void requestRender() {}

  @Override public final void updateTransform() {
    // A zero dimension would make the scale divisions below infinite, so nothing is applied until
    // setSize has supplied both values.
    if (0 == previewWidth || 0 == previewHeight) return;

    float
        desiredOffsetX = 0,
        desiredOffsetY = 0,
        desiredScaleX = 1,
        desiredScaleY = 1,
        availableWidth = getWidth(),
        availableHeight = getHeight(),
        rotationAngle = 0;
    WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
    Matrix matrix = new Matrix();
    RectF
        viewRect = new RectF(0, 0, availableWidth, availableHeight),
        previewRect = new RectF(0, 0, previewWidth, previewHeight),
        boundsRect;
    int rotation = wm.getDefaultDisplay().getRotation();
    if (Surface.ROTATION_90 == rotation || Surface.ROTATION_270 == rotation) { // Rotate
      // Surface.ROTATION_90 is 1 and ROTATION_270 is 3, so this gives -90 and 90 degrees. Preview
      // width is set against view height and the reverse because the content is turned sideways;
      // e.g. view 1080x1920 with preview 1920x1080 gives max(1920/1920, 1080/1080) = 1.
      rotationAngle = 90 * (rotation - 2);
      boundsRect = previewRect;
      desiredScaleX = desiredScaleY = Math.max(availableHeight / previewWidth, availableWidth / previewHeight);
    } else if (Surface.ROTATION_180 == rotation) { // Rotate
      rotationAngle = 180;
      boundsRect = previewRect;
      desiredScaleX = desiredScaleY = Math.max(availableHeight / previewHeight, availableWidth / previewWidth);
    } else {
      boundsRect = previewRect;
      // The larger of the two ratios is taken so both directions are filled; e.g. a 1000x1000 view
      // with a 500x1000 preview gives max(1000/1000, 1000/500) = 2.
      desiredScaleX = desiredScaleY = Math.max(availableHeight / previewHeight, availableWidth / previewWidth);
    }
    // Centres the preview rectangle on the view; for the 1000x1000 view and 500x1000 preview the
    // offset is (250, 0). boundsRect is the same object as previewRect, so the offset moves
    // previewRect too.
    desiredOffsetX = viewRect.centerX() - boundsRect.centerX();
    desiredOffsetY = viewRect.centerY() - boundsRect.centerY();
    boundsRect.offset(desiredOffsetX, desiredOffsetY);
    // After this mapping the view centre still lands on the view centre, and the scale and
    // rotation below both pivot on that point, so the centring is kept.
    matrix.setRectToRect(viewRect, boundsRect, Matrix.ScaleToFit.FILL);
    if (1 != desiredScaleX || 1 != desiredScaleY) {
      matrix.postScale(desiredScaleX, desiredScaleY, viewRect.centerX(), viewRect.centerY());
    }
    if (0 != rotationAngle) {
      matrix.postRotate(rotationAngle, viewRect.centerX(), viewRect.centerY());
    }
    setTransform(matrix);
  }

  /**
   * Each call installs a new TextureListenerAdapter around callbacks, replacing any listener set
   * before.
   */
  @Override public final void setCallbacks(PreviewSurfaceCallbacks callbacks) {
    setSurfaceTextureListener(new TextureListenerAdapter(callbacks));
  }

  /**
   * Zero is accepted and holds off the transform until a nonzero size follows; negative sizes
   * throw. The transform is recomputed at once against the current view size.
   */
  @Override public final void setSize(int width, int height) {
    if (width < 0 || height < 0) throw new IllegalArgumentException("Size cannot be negative.");
    previewWidth = width;
    previewHeight = height;
    updateTransform();
  }

  @Override public final SurfaceTexture getPreviewTexture() {
    return getSurfaceTexture();
  }

  /**
   * getWidth and getHeight feed the scale, so the transform is rebuilt only when the bounds
   * actually changed.
   */
  @Override protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
    if (changed) {
      updateTransform();
    }
  }
}
