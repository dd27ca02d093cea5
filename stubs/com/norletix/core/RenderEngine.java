// Stand-in for the native render engine, which cannot be had. It keeps the engine's Java face
// (the singleton, its worker thread with a GL context, the input / output images, the effect
// catalogue and frame iterators) and passes the input image through: the output is the input,
// turned upright and mirrored for the front camera; it finds a face in any picture of at least
// 16 x 16 pixels. Frame iterators live in the stand-in JNI library (stubs/native).
package com.norletix.core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.Image;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.view.Surface;

import com.norletix.core.ui.Effect;
import com.norletix.core.ui.Tab;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.WorkerCallback;

/**
 * The render engine: one per process, reached through {@link #get()}.
 */
public final class RenderEngine {
  private static final String TAG = "RenderEngine";

  /** processFrame: the frame was rendered. */
  public static final int STATUS_OK = 0;
  /** processFrame: no input yet, ask again later. */
  public static final int STATUS_RETRY = 100;
  /** processFrame: rendering was cancelled. */
  public static final int STATUS_CANCELLED = 1;
  /** processFrame: no face in the input (the stand-in finds none in a picture under 16 pixels). */
  public static final int STATUS_NO_FACE = 101;

  private static final String CATALOGUE_PATH = "effects/catalogue.json";
  private static final int DEFAULT_WIDTH = 720;
  private static final int DEFAULT_HEIGHT = 960;
  private static final int FRAME_RATE = 30;
  private static final int MIN_FACE_SIZE = 16;

  private static final RenderEngine instance = new RenderEngine();

  /** Output height over output width (what the preview views size themselves by). */
  public float scale = (float) DEFAULT_HEIGHT / DEFAULT_WIDTH;
  public int outputWidth = DEFAULT_WIDTH;
  public int outputHeight = DEFAULT_HEIGHT;

  private final Object lock = new Object();
  private HandlerThread workerThread;
  private Handler workerHandler;
  private EGLDisplay eglDisplay;
  private EGLContext eglContext;
  private EGLSurface eglSurface;
  private long maxInputPixels = 4096L * 4096L;

  private Bitmap input;
  private int inputOrientation;
  private int inputFacing = 1;
  private Bitmap output;
  private boolean outputFresh;
  private RectF faceBounds;
  private volatile int progress = 100;
  private volatile boolean cancelled;
  private volatile boolean renderRequested;
  private boolean rendering;
  private int renderingMode;

  private Surface surface;
  private int viewportWidth, viewportHeight, viewportRotation;

  private List<Tab> tabs;
  private final Map<String, List<Effect>> effectsByTab = new HashMap<>();
  private final Map<String, String> customBackgrounds = new HashMap<>();
  private final Map<String, Integer> riceSeeds = new HashMap<>();

  private RenderEngine() {}

  public static RenderEngine get() {
    return instance;
  }

  /** Marks the output as changed, so the next render tick redraws the surface. */
  public static void requestRender() {
    instance.renderRequested = true;
  }

  /**
   * Starts the worker thread, copies the bundle to storage, makes a GL context current on it and
   * then calls the callback there.
   * The memory class (MB) bounds the size of input images.
   */
  public void initialize(final WorkerCallback callback, int memoryClassMb) {
    synchronized (lock) {
      // About a sixteenth of the heap per image: input, output and the copies made from them.
      maxInputPixels = Math.max(640L * 480L, (long) memoryClassMb * 1024L * 1024L / 16L / 4L);
      if (workerThread == null) {
        workerThread = new HandlerThread("RenderEngineWorker");
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper());
      }
    }
    workerHandler.post(new Runnable() {
      @Override public void run() {
        copyBundle();
        setUpGl();
        try {
          callback.onWorkerThreadAvailable();
        } catch (LinkageError e) {
          // The engine library is not there: the app goes on with the stored render mode.
          Log.w(TAG, "Engine library unavailable", e);
        } catch (RuntimeException e) {
          // Keeps the worker (and its context) alive for later GL work.
          Log.e(TAG, "Worker callback failed", e);
        }
      }
    });
  }

  /** Copies the engine bundle (assets://resources) to its permanent storage through JniBridge. */
  private void copyBundle() {
    JniBridge bridge = JniBridge.get();
    try {
      if (!bridge.copyDirectory(bridge.getBundlePath(), bridge.getPermanentStoragePath())) {
        Log.w(TAG, "Bundle copy incomplete");
      }
    } catch (IOException | RuntimeException e) {
      Log.w(TAG, "Bundle copy failed", e);
    }
  }

  /** Makes an off-screen ES 3 context current on the worker thread (shared by the live preview). */
  private void setUpGl() {
    try {
      EGLDisplay display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
      if (display == null || display.equals(EGL14.EGL_NO_DISPLAY)) return;
      int[] version = new int[2];
      if (!EGL14.eglInitialize(display, version, 0, version, 1)) return;
      int[] configAttributes = {
          EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8,
          EGL14.EGL_RENDERABLE_TYPE, EGLExt.EGL_OPENGL_ES3_BIT_KHR,
          EGL14.EGL_SURFACE_TYPE, EGL14.EGL_PBUFFER_BIT, EGL14.EGL_NONE};
      EGLConfig[] configs = new EGLConfig[1];
      int[] count = new int[1];
      if (!EGL14.eglChooseConfig(display, configAttributes, 0, configs, 0, 1, count, 0)
          || count[0] == 0 || configs[0] == null) return;
      int[] contextAttributes = {EGL14.EGL_CONTEXT_CLIENT_VERSION, 3, EGL14.EGL_NONE};
      EGLContext context =
          EGL14.eglCreateContext(display, configs[0], EGL14.EGL_NO_CONTEXT, contextAttributes, 0);
      if (context == null || context.equals(EGL14.EGL_NO_CONTEXT)) return;
      int[] surfaceAttributes = {EGL14.EGL_WIDTH, 1, EGL14.EGL_HEIGHT, 1, EGL14.EGL_NONE};
      EGLSurface pbuffer = EGL14.eglCreatePbufferSurface(display, configs[0], surfaceAttributes, 0);
      if (pbuffer == null || !EGL14.eglMakeCurrent(display, pbuffer, pbuffer, context)) {
        EGL14.eglDestroyContext(display, context);
        return;
      }
      synchronized (lock) {
        eglDisplay = display;
        eglContext = context;
        eglSurface = pbuffer;
      }
    } catch (RuntimeException | UnsatisfiedLinkError e) {
      Log.w(TAG, "No GL context for the engine", e);
    }
  }

  /**
   * Called on the live preview's GL thread when the preview pauses: drops pending redraws and the
   * face bounds of the last live frame. The worker thread and its context stay for the process.
   */
  public void stop() {
    synchronized (lock) {
      renderRequested = false;
      outputFresh = false;
      faceBounds = null;
    }
  }

  // Rendering modes.

  /**
   * The stand-in draws every mode onto the surface with a Canvas, so GPU mode starts whatever GL
   * version the device has.
   */
  public int startGpuRendering() {
    synchronized (lock) {
      renderingMode = 1;
      return STATUS_OK;
    }
  }

  /** CPU rendering runs anywhere; the flag picks the newer CPU path (mode 3). */
  public int startCpuRendering(boolean newCpuRendering) {
    synchronized (lock) {
      renderingMode = newCpuRendering ? 3 : 2;
      return STATUS_OK;
    }
  }

  public void onRenderingStarted() {
    synchronized (lock) {
      rendering = true;
      renderRequested = true;
    }
  }

  public void onRenderingStopped() {
    synchronized (lock) {
      rendering = false;
      renderingMode = 0;
    }
  }

  public boolean isActive() {
    synchronized (lock) {
      return rendering;
    }
  }

  /** Stops a processFrame that is running; the next one starts afresh. */
  public void cancelRendering() {
    cancelled = true;
  }

  // Output surface.

  public void setSurface(Surface surface) {
    synchronized (lock) {
      this.surface = surface;
      renderRequested = true;
    }
  }

  public void clearSurface() {
    synchronized (lock) {
      this.surface = null;
    }
  }

  /** Size of the live view and the rotation (degrees) the output is drawn with. */
  public void setViewport(int width, int height, int rotation) {
    synchronized (lock) {
      viewportWidth = width;
      viewportHeight = height;
      viewportRotation = rotation;
      renderRequested = true;
    }
  }

  /** One step of the render loop: draws a changed output onto the surface. */
  public void renderTick() {
    Surface target;
    Bitmap frame;
    int rotation;
    synchronized (lock) {
      if (!rendering || surface == null || output == null) return;
      if (!renderRequested && !outputFresh) return;
      renderRequested = false;
      outputFresh = false;
      target = surface;
      frame = output;
      rotation = viewportRotation;
      if (!target.isValid()) return;
      Canvas canvas;
      try {
        canvas = target.lockCanvas(null);
      } catch (IllegalArgumentException | Surface.OutOfResourcesException e) {
        return;
      }
      if (canvas == null) return;
      try {
        canvas.drawColor(Color.BLACK);
        Matrix matrix = new Matrix();
        matrix.postTranslate(-frame.getWidth() / 2f, -frame.getHeight() / 2f);
        matrix.postRotate(rotation);
        boolean turned = Math.abs(rotation) % 180 == 90;
        float frameWidth = turned ? frame.getHeight() : frame.getWidth();
        float frameHeight = turned ? frame.getWidth() : frame.getHeight();
        float fit = Math.min(canvas.getWidth() / frameWidth, canvas.getHeight() / frameHeight);
        matrix.postScale(fit, fit);
        matrix.postTranslate(canvas.getWidth() / 2f, canvas.getHeight() / 2f);
        canvas.drawBitmap(frame, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
      } finally {
        target.unlockCanvasAndPost(canvas);
      }
    }
  }

  // Input.

  /** A camera frame (YUV_420_888 or JPEG); rotation in degrees, facing 0 = front, 1 = back. */
  public void processCameraImage(Image image, int rotation, int facing) {
    Bitmap bitmap = toBitmap(image);
    if (bitmap != null) {
      setInput(bitmap, rotation, facing);
      process();
    }
  }

  /** A captured picture: becomes the input and is rendered at once. */
  public void submitImage(Bitmap bitmap, int orientation, int facing) {
    setInput(bitmap, orientation, facing);
    process();
  }

  /** A picture to render with the next processFrame. */
  public void setInputImage(Bitmap bitmap, int orientation, int facing) {
    setInput(bitmap, orientation, facing);
  }

  public void setFaceBounds(RectF bounds) {
    synchronized (lock) {
      faceBounds = new RectF(bounds);
    }
  }

  private void setInput(Bitmap bitmap, int orientation, int facing) {
    Bitmap copy = bitmap.copy(Bitmap.Config.ARGB_8888, false);
    long pixels = (long) copy.getWidth() * copy.getHeight();
    if (pixels > maxInputPixels) {
      double shrink = Math.sqrt((double) maxInputPixels / pixels);
      copy = Bitmap.createScaledBitmap(copy, Math.max(1, (int) (copy.getWidth() * shrink)),
          Math.max(1, (int) (copy.getHeight() * shrink)), true);
    }
    synchronized (lock) {
      input = copy;
      inputOrientation = orientation;
      inputFacing = facing;
      faceBounds = null;
    }
  }

  /**
   * Renders the input into the output: 0 when done, 100 when there is no input yet, 1 when
   * cancelled, 101 when the input has no face.
   */
  public int processFrame() {
    cancelled = false;
    synchronized (lock) {
      if (input == null) return STATUS_RETRY;
      if (input.getWidth() < MIN_FACE_SIZE || input.getHeight() < MIN_FACE_SIZE) {
        return STATUS_NO_FACE;
      }
    }
    return process();
  }

  private int process() {
    progress = 0;
    Bitmap source;
    int orientation, facing;
    synchronized (lock) {
      source = input;
      orientation = inputOrientation;
      facing = inputFacing;
    }
    Matrix matrix = new Matrix();
    matrix.postRotate(orientation);
    if (facing == 0) matrix.postScale(-1f, 1f);
    Bitmap rendered = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(),
        matrix, true);
    progress = 50;
    if (cancelled) {
      cancelled = false;
      progress = 100;
      return STATUS_CANCELLED;
    }
    synchronized (lock) {
      output = rendered;
      outputWidth = rendered.getWidth();
      outputHeight = rendered.getHeight();
      scale = (float) outputHeight / outputWidth;
      outputFresh = true;
    }
    progress = 100;
    return STATUS_OK;
  }

  /** Copies the output into the bitmap, scaled to its size; a blank output before any input. */
  public void readOutput(Bitmap target) {
    Bitmap frame;
    synchronized (lock) {
      frame = output;
    }
    Canvas canvas = new Canvas(target);
    if (frame == null) {
      canvas.drawColor(Color.BLACK);
    } else {
      canvas.drawBitmap(frame, null, new Rect(0, 0, target.getWidth(), target.getHeight()),
          new Paint(Paint.FILTER_BITMAP_FLAG));
    }
  }

  /** Progress of the frame being rendered, out of 100. */
  public int getCacheSize() {
    return progress;
  }

  /** An external (camera) texture in the current GL context. */
  public int createExternalTexture() {
    int[] textures = new int[1];
    GLES20.glGenTextures(1, textures, 0);
    GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textures[0]);
    GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER,
        GLES20.GL_LINEAR);
    GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER,
        GLES20.GL_LINEAR);
    GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S,
        GLES20.GL_CLAMP_TO_EDGE);
    GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T,
        GLES20.GL_CLAMP_TO_EDGE);
    return textures[0];
  }

  // Frames out.

  /** True once there is an output to export and the engine library is loaded. */
  public boolean isAvailable() {
    synchronized (lock) {
      if (output == null) return false;
    }
    return nativeLoaded();
  }

  public boolean isCpuFrameExportSupported() {
    return nativeLoaded();
  }

  /** Frames of the current output; null when there is none. The camera side is recorded only. */
  public FrameIterator createFrameIterator(boolean frontCamera) {
    return newIterator();
  }

  /** Frames of the current output rendered on the CPU. */
  public FrameIterator getCpuFrameIterator(boolean newCpuRendering) {
    return newIterator();
  }

  private FrameIterator newIterator() {
    Bitmap frame;
    synchronized (lock) {
      frame = output;
    }
    if (frame == null || !nativeLoaded()) return null;
    int width = frame.getWidth();
    int height = frame.getHeight();
    int[] argb = new int[width * height];
    frame.getPixels(argb, 0, width, 0, 0, width, height);
    ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
    frame.compress(Bitmap.CompressFormat.JPEG, 95, jpeg);
    long handle = nativeCreateFrameIterator(argb, width, height, jpeg.toByteArray(), FRAME_RATE);
    return handle == 0L ? null : new FrameIterator(handle);
  }

  private static Boolean nativeLoaded;

  private static synchronized boolean nativeLoaded() {
    if (nativeLoaded == null) {
      try {
        Class.forName("unnamed.NativeLoader", true, RenderEngine.class.getClassLoader());
        nativeLoaded = true;
      } catch (ClassNotFoundException | LinkageError e) {
        Log.w(TAG, "Engine library unavailable", e);
        nativeLoaded = false;
      }
    }
    return nativeLoaded;
  }

  /** One still frame (ARGB pixels plus its JPEG form) as a native frame source. */
  private static native long nativeCreateFrameIterator(int[] argb, int width, int height,
      byte[] jpeg, int frameRate);

  // Camera image conversion.

  private static Bitmap toBitmap(Image image) {
    if (image.getFormat() == ImageFormat.JPEG) {
      ByteBuffer buffer = image.getPlanes()[0].getBuffer();
      byte[] bytes = new byte[buffer.remaining()];
      buffer.get(bytes);
      return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
    if (image.getFormat() != ImageFormat.YUV_420_888) return null;
    int width = image.getWidth();
    int height = image.getHeight();
    Image.Plane[] planes = image.getPlanes();
    byte[] yBuffer = toArray(planes[0].getBuffer());
    byte[] uBuffer = toArray(planes[1].getBuffer());
    byte[] vBuffer = toArray(planes[2].getBuffer());
    int yRowStride = planes[0].getRowStride();
    int yPixelStride = planes[0].getPixelStride();
    int uvRowStride = planes[1].getRowStride();
    int uvPixelStride = planes[1].getPixelStride();
    int[] argb = new int[width * height];
    for (int row = 0; row < height; row++) {
      for (int col = 0; col < width; col++) {
        int y = yBuffer[row * yRowStride + col * yPixelStride] & 0xff;
        int uvIndex = (row / 2) * uvRowStride + (col / 2) * uvPixelStride;
        int u = (uBuffer[uvIndex] & 0xff) - 128;
        int v = (vBuffer[uvIndex] & 0xff) - 128;
        int r = clamp(y + (int) (1.402f * v));
        int g = clamp(y - (int) (0.344f * u + 0.714f * v));
        int b = clamp(y + (int) (1.772f * u));
        argb[row * width + col] = 0xff000000 | (r << 16) | (g << 8) | b;
      }
    }
    return Bitmap.createBitmap(argb, width, height, Bitmap.Config.ARGB_8888);
  }

  private static byte[] toArray(ByteBuffer buffer) {
    ByteBuffer copy = buffer.duplicate();
    copy.rewind();
    byte[] bytes = new byte[copy.remaining()];
    copy.get(bytes);
    return bytes;
  }

  private static int clamp(int value) {
    return value < 0 ? 0 : (value > 255 ? 255 : value);
  }

  // Effect catalogue (read from the engine bundle).

  /** The catalogue's tabs, in file order. */
  public List<Tab> getTabs() {
    synchronized (lock) {
      loadCatalogue();
      return new ArrayList<>(tabs);
    }
  }

  /**
   * The effects of one tab, in file order, as new objects that carry the engine's selection (the
   * caller marks its own objects); empty for an unknown tab.
   */
  public List<Effect> getEffects(String tabId) {
    synchronized (lock) {
      loadCatalogue();
      List<Effect> copies = new ArrayList<>();
      List<Effect> effects = effectsByTab.get(tabId);
      if (effects != null) {
        for (Effect effect : effects) {
          Effect copy = Effect.create(effectTypes.get(tabId + "/" + effect.getName()),
              effect.getName(), tabId);
          copy.setSelected(effect.isSelected());
          copies.add(copy);
        }
      }
      return copies;
    }
  }

  public void selectTab(String tabId) {
    synchronized (lock) {
      loadCatalogue();
      for (Tab tab : tabs) {
        tab.setSelected(tab.getId().equals(tabId));
      }
      renderRequested = true;
    }
  }

  /** Each tab keeps one selected effect (its first at start); the selected tab's one is applied. */
  public void selectEffect(String name, String tabId) {
    synchronized (lock) {
      loadCatalogue();
      List<Effect> effects = effectsByTab.get(tabId);
      if (effects != null) {
        for (Effect effect : effects) {
          effect.setSelected(effect.getName().equals(name));
        }
      }
      renderRequested = true;
    }
  }

  public void setCustomBackground(String tabId, String name, String path) {
    synchronized (lock) {
      customBackgrounds.put(tabId + "/" + name, path);
      renderRequested = true;
    }
  }

  /** Gives a rice effect's layers (bit 1 background, 2 middle, 4 foreground) a new seed each. */
  public void randomizeRice(String tabId, String name, int layers) {
    synchronized (lock) {
      java.util.Random random = new java.util.Random();
      for (int layer = 1; layer <= 4; layer <<= 1) {
        if ((layers & layer) != 0) {
          riceSeeds.put(tabId + "/" + name + "/" + layer, random.nextInt());
        }
      }
      renderRequested = true;
    }
  }

  /** The custom background picture an effect was given; null when none. */
  public String getCustomBackground(String tabId, String name) {
    synchronized (lock) {
      return customBackgrounds.get(tabId + "/" + name);
    }
  }

  /** The seed a rice effect's layer (1, 2 or 4) was last given; null when never randomized. */
  public Integer getRiceSeed(String tabId, String name, int layer) {
    synchronized (lock) {
      return riceSeeds.get(tabId + "/" + name + "/" + layer);
    }
  }

  /** The icon colour the catalogue gives an effect; grey for an unknown one. */
  public int getIconColor(String tabId, String name) {
    synchronized (lock) {
      loadCatalogue();
      Integer color = iconColors.get(tabId + "/" + name);
      return color == null ? Color.GRAY : color;
    }
  }

  private final Map<String, Integer> iconColors = new HashMap<>();
  private final Map<String, String> effectTypes = new HashMap<>();

  /** Reads the catalogue once from the bundle path JniBridge holds (assets:// or a directory). */
  private void loadCatalogue() {
    if (tabs != null) return;
    tabs = new ArrayList<>();
    JniBridge bridge = JniBridge.get();
    String bundle = bridge.getBundlePath();
    if (bundle == null) {
      tabs = null;
      throw new IllegalStateException("Engine bundle path is not set");
    }
    String path = bundle + "/" + CATALOGUE_PATH;
    try {
      InputStream in = path.startsWith("assets://")
          ? bridge.getApplicationContext().getAssets().open(path.replace("assets://", ""))
          : new FileInputStream(new File(path));
      String text;
      try {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
        text = bytes.toString("UTF-8");
      } finally {
        in.close();
      }
      JSONArray tabArray = new JSONObject(text).getJSONArray("tabs");
      for (int i = 0; i < tabArray.length(); i++) {
        JSONObject tabJson = tabArray.getJSONObject(i);
        String tabId = tabJson.getString("id");
        Tab tab = new Tab(tabId, bridge.getLocalizedString(tabJson.getString("name")));
        tabs.add(tab);
        List<Effect> effects = new ArrayList<>();
        JSONArray effectArray = tabJson.getJSONArray("effects");
        for (int j = 0; j < effectArray.length(); j++) {
          JSONObject effectJson = effectArray.getJSONObject(j);
          String name = effectJson.getString("name");
          String type = effectJson.optString("type", "simple");
          Effect effect = Effect.create(type, name, tabId);
          effect.setSelected(j == 0);
          effects.add(effect);
          effectTypes.put(tabId + "/" + name, type);
          iconColors.put(tabId + "/" + name,
              Color.parseColor(effectJson.optString("color", "#808080")));
        }
        effectsByTab.put(tabId, effects);
      }
      if (!tabs.isEmpty()) {
        tabs.get(0).setSelected(true);
      }
    } catch (IOException | JSONException e) {
      tabs = null;
      effectsByTab.clear();
      throw new IllegalStateException("Cannot read the effect catalogue " + path, e);
    }
  }
}
