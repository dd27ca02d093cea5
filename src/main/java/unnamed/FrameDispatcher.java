/*
 * Queues engine work on one background thread. init stores the app context, creates the
 * single-thread executor and queues an InitTask. init must therefore run before any frame request.
 * Each frame request becomes an Intent with extras, run as a FrameProcessTask inside a TaskRunner
 * that reports to the caller's ResultReceiver. onEglContextReady records the EGL context and
 * render mode and tells the registered listeners.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.opengl.EGLContext;
import android.os.ResultReceiver;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FrameDispatcher {
  public static Context appContext;

  public static final CopyOnWriteArrayList<RenderModeListener> listeners =
      new CopyOnWriteArrayList<>();
  public static EGLContext eglContext = null;
  public static int renderMode = 0;
  private static ExecutorService executor;
  public static final String TAG = FrameDispatcher.class.getSimpleName();

  private static void dispatchIntent(Intent intent) {
    // Dispatch is by action string only. Intents with any other action are dropped without effect.
    if ("ACTION_INITIALIZE".equals(intent.getAction())) {
      executor.execute(new TaskRunner(new InitTask(), null));
    } else if ("ACTION_PROCESS_FRAME".equals(intent.getAction())) {
      // The receiver may be null, in which case TaskRunner sends no result.
      ResultReceiver receiver = (ResultReceiver) intent.getExtras().get("extra.receiver");
      executor.execute(new TaskRunner(new FrameProcessTask(intent), receiver));
    }
  }

  static void init(Context context) {
    appContext = context;
    executor = Executors.newSingleThreadExecutor();
    dispatchIntent(new Intent("ACTION_INITIALIZE"));
  }

  static void onEglContextReady(EGLContext eglContext, int renderMode) {
    FrameDispatcher.eglContext = eglContext;
    FrameDispatcher.renderMode = renderMode;
    // Listeners hear about the render mode only when a non-null EGL context was supplied.
    if (FrameDispatcher.eglContext != null) {
      for (RenderModeListener listener : listeners) {
        listener.onRenderModeChanged(FrameDispatcher.renderMode);
      }
    }
  }

  /**
   * Neither activityContext nor an image is used here, so the frame uses no new input image.
   */
  public static void requestFrame(Context activityContext, ResultReceiver receiver,
      boolean exportHairCpuFrame) {
    buildFrameRequest(receiver, null, null, exportHairCpuFrame);
  }

  public static void removeListener(RenderModeListener listener) {
    listeners.remove(listener);
  }

  public static void buildFrameRequest(ResultReceiver receiver, Uri imageUri, Float aspectRatio,
      boolean exportHairCpuFrame) {
    Intent intent = new Intent("ACTION_PROCESS_FRAME");
    intent.putExtra("extra.receiver", receiver);
    // The aspect ratio is sent only together with an image URI.
    if (imageUri != null) {
      intent.putExtra("extra.image_uri", imageUri);
      intent.putExtra("extra.aspect_ratio", aspectRatio);
    }

    intent.putExtra("extra.export_hair_cpu_frame", exportHairCpuFrame);
    dispatchIntent(intent);
  }
}
