/*
 * Connects a SurfaceHolder's surface to the render engine: the engine receives the surface when it
 * is created and clears it when it is destroyed, so rendering only targets a live surface. Size
 * changes only format a message.
 */
package unnamed;

import android.view.Surface;
import android.view.SurfaceHolder;

public final class SurfaceCallback implements SurfaceHolder.Callback {

  @Override
  public final void surfaceCreated(SurfaceHolder holder) {
    Surface surface = holder.getSurface();

    RenderEngineManager.getEngine().setSurface(surface);
  }

  @Override
  public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    new StringBuilder(44).append("surfaceChanged, w=").append(width).append(", h=").append(height);
  }

  @Override
  public final void surfaceDestroyed(SurfaceHolder holder) {
    RenderEngineManager.getEngine().clearSurface();
  }
}
