/*
 * Callback for render-mode changes that FrameDispatcher sends once an EGL context is known.
 */
package unnamed;

public abstract interface RenderModeListener {
  public abstract void onRenderModeChanged(int renderMode);
}
