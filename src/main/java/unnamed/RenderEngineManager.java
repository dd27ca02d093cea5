/*
 * Owns the single RenderEngine. It is created lazily under a lock, from the context saved by init.
 * Render-mode acquisitions are reference-counted. The first successful one starts a RenderLoop
 * thread, and releasing the last one asks that loop to stop. bitmapHolder is the reusable output
 * bitmap that FrameProcessTask shares.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.media.Image;

import com.norletix.core.JniBridge;
import com.norletix.core.RenderEngine;

import java.io.File;
import java.lang.ref.WeakReference;

public class RenderEngineManager {
  private static WeakReference<Context> contextRef;
  private static RenderEngine engine;
  private static RenderLoop renderLoop;
  private static final String TAG = RenderEngineManager.class.getSimpleName();
  /**
   * The number of successful acquireRenderMode calls not yet released.
   */
  private static int activeCount = 0;
  public static BitmapHolder bitmapHolder;
  private static final Object lock;

  static {
    new BitmapHolder();
    bitmapHolder = new BitmapHolder();
    lock = new Object();
  }

  /**
   * Must run before any engine access, since ensureEngine reads contextRef. It also starts the
   * frame dispatcher, which queues engine creation.
   */
  public static void init(Context context) {
    contextRef = new WeakReference<>(context);
    FrameDispatcher.init(context);
  }

  static void ensureEngine() {
    if (engine == null) {
      synchronized (lock) {
        // Checked again inside the lock so that two threads racing past the outer check create
        // only one engine.
        if (engine == null) {
          Context context = contextRef.get();
          // If the saved context has been collected, creation fails.
          if (context == null) {
            throw new RuntimeException("Could't initialize with null context");
          }

          Context applicationContext = context.getApplicationContext();
          ActivityManager activityManager =
              (ActivityManager) applicationContext.getSystemService("activity");
          File filesDir = applicationContext.getFilesDir();
          // Permanent storage is the "resources" folder under the app's files directory.
          String permanentStoragePath = (new File(filesDir, "resources")).getAbsolutePath();
          JniBridge jniBridge = JniBridge.get();
          jniBridge.applicationContextRef = new WeakReference<>(applicationContext);
          jniBridge.bundlePath = AppUtils.addAssetsPrefix("resources");
          jniBridge.permanentStoragePath = permanentStoragePath;
          RenderEngine renderEngine = RenderEngine.get();
          new WeakReference<>(applicationContext);
          // The RenderModeSelector receives the worker-thread callback. The memory class is the
          // per-app heap limit in megabytes.
          renderEngine.initialize(new RenderModeSelector(applicationContext),
              activityManager.getMemoryClass());
          // The engine is assigned only after initialize returns.
          engine = renderEngine;
        }
      }
    }
  }

  public static RenderEngine getEngine() {
    if (engine == null) {
      ensureEngine();
    }

    return engine;
  }

  public static float getEngineScale() {
    return getEngine().scale;
  }

  public static void submitImage(Image image, int rotation, int facing) {
    // Recorded as, for example, "1280 x 720, 90 1" for debug display.
    StringBuilder description = (new StringBuilder()).append(image.getWidth()).append(" x ")
        .append(image.getHeight()).append(", ")
        .append(rotation)
        .append(" ")
        .append(facing);
    DebugInfo.getInstance().put("cameraLastImage: ", description);
    getEngine().processCameraImage(image, rotation, facing);
  }

  /**
   * Mode 1 starts GPU rendering, and modes 2 and 3 start CPU rendering with false and true. Any
   * other mode throws. Only a status of 0 counts toward activeCount.
   */
  public static synchronized int acquireRenderMode(int renderMode) {
    int status;
    if (1 != renderMode) {
      if (2 != renderMode) {
        if (3 != renderMode) {
          throw new IllegalArgumentException("Unsupported rendering mode detected.");
        }

        status = getEngine().startCpuRendering(true);
      } else {
        status = getEngine().startCpuRendering(false);
      }
    } else {
      status = getEngine().startGpuRendering();
    }

    if (status == 0) {
      activeCount++;
      // The loop starts only on the first success. Two acquisitions followed by one release keep
      // it running.
      if (1 == activeCount) {
        getEngine().onRenderingStarted();
        // stopRequested is reset before the new thread starts, so a loop stopped earlier does not
        // exit at once.
        getRenderLoop().stopRequested = false;
        RenderLoop loop = getRenderLoop();
        (new Thread(loop)).start();
      }
    }

    return status;
  }

  public static synchronized void releaseRenderMode() {
    activeCount--;
    // The count is clamped at zero. A release with the count already at 0 goes to -1, then back to
    // 0, and onRenderingStopped is called again.
    activeCount = Math.max(0, activeCount);
    if (activeCount == 0) {
      getEngine().onRenderingStopped();
      getRenderLoop().stopRequested = true;
    }
    
  }

  /**
   * Lazily created without its own lock. Its only callers are the two synchronized methods above.
   */
  private static RenderLoop getRenderLoop() {
    if (renderLoop == null) {
      renderLoop = new RenderLoop();
    }

    return renderLoop;
  }
}
