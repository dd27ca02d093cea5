package unnamed;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.ViewGroup;

/**
 * A 1x1 GL view used to read the device's GL properties.
 */
public final class EglPreviewSurface extends GLSurfaceView {
  public PreviewController listener;

  public EglPreviewSurface(Context context) {
    super(context);
    this.setEGLContextClientVersion(2);
    this.setRenderer(new GlRenderer(this));
    // The 1x1 layout keeps the view from taking visible space; PreviewController removes it after
    // the first report.
    this.setLayoutParams(new ViewGroup.LayoutParams(1, 1));
  }
}
