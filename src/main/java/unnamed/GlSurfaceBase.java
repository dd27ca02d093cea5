/*
 * A SurfaceView that hands surface lifecycle events to a separate GLThread. It shares flags with
 * that thread under the static SYNC_LOCK. Each callback sets flags, calls notifyAll and then waits
 * until the render thread acknowledges the change or exits. Detaching from the window stops the
 * thread. A later attach starts a new one with the same render mode, provided textureHolder is
 * set.
 */
package unnamed;

import android.content.Context;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.lang.ref.WeakReference;

public class GlSurfaceBase extends SurfaceView implements SurfaceHolder.Callback2 {
  /**
   * Static, so every instance and its render thread use one monitor for the shared GLThread flags.
   */
  public static final ThreadSignaler SYNC_LOCK = new ThreadSignaler();
  public AppUtils surfaceDelegate;
  private boolean needsRecreate;
  public BaseConfigChooser configChooser;
  public int eglContextClientVersion;
  public SurfaceTextureHolder textureHolder;
  public EglContextFactory contextFactory;
  public GLThread renderThread;
  /**
   * Passed to each new GLThread in place of a strong reference to this view.
   */
  public final WeakReference<GlSurfaceBase> selfRef;

  /**
   * Stops any remaining render thread before the object is reclaimed.
   */
  protected void finalize() throws Throwable {
    try {
      if (renderThread != null) {
        renderThread.requestExitAndWait();
      }
    } finally {
      super.finalize();
    }
  }

  /**
   * Enforces the precondition that a renderer is set at most once per instance.
   */
  public final void ensureRendererUnset() {
    if (renderThread != null) {
      throw new IllegalStateException("setRenderer has already been called for this instance.");
    }
  }

  public final void requestRender() {
    // Assumes renderThread is already set.
    GLThread thread = renderThread;
    ThreadSignaler lock = SYNC_LOCK;
    synchronized(lock) {
      thread.renderRequested = true;
      lock.notifyAll();
    }
  }

  public void surfaceCreated(SurfaceHolder holder) {
    GLThread thread = renderThread;
    ThreadSignaler lock = SYNC_LOCK;
    synchronized(lock) {
      thread.hasSurface = true;
      // Clearing this ensures the wait below sees a fresh EGL surface attempt, not one from an
      // earlier surface.
      thread.finishedCreatingEglSurface = false;
      lock.notifyAll();

      // Blocks until the GL thread clears waitingForSurface, has tried to create its EGL surface or
      // exits. Interrupts are re-flagged and waiting continues.
      while(thread.waitingForSurface && !thread.finishedCreatingEglSurface && !thread.exited) {
        try {
          lock.wait();
        } catch (InterruptedException e) {
          Thread.currentThread().interrupt();
        }
      }

    }
  }

  public void surfaceDestroyed(SurfaceHolder holder) {
    GLThread thread = renderThread;
    ThreadSignaler lock = SYNC_LOCK;
    synchronized(lock) {
      thread.hasSurface = false;
      lock.notifyAll();

      // Blocks until the GL thread reports waitingForSurface or exits.
      while(!thread.waitingForSurface && !thread.exited) {
        try {
          lock.wait();
        } catch (InterruptedException e) {
          Thread.currentThread().interrupt();
        }
      }

    }
  }

  public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    GLThread thread = renderThread;
    ThreadSignaler lock = SYNC_LOCK;
    synchronized(lock) {
      thread.width = width;
      thread.height = height;
      thread.sizeChanged = true;
      thread.renderRequested = true;
      thread.frameReady = false;
      // When called on the render thread itself, this skips the wait, since that thread could
      // never signal its own progress.
      if (Thread.currentThread() != thread) {
        lock.notifyAll();

        // Waits until a frame is drawn, or until the thread pauses, exits or can no longer draw.
        while(!thread.exited && !thread.paused && !thread.frameReady && thread.readyToDraw()) {
          try {
            lock.wait();
          } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
          }
        }
      }

    }
  }

  public void surfaceRedrawNeeded(SurfaceHolder holder) {
    GLThread thread = renderThread;
    if (thread != null) {
      ThreadSignaler lock = SYNC_LOCK;
      synchronized(lock) {
        if (Thread.currentThread() != thread) {
          // The same handshake as surfaceChanged, flagged as a resize with no size update.
          thread.resizing = true;
          thread.renderRequested = true;
          thread.frameReady = false;
          lock.notifyAll();

          while(!thread.exited && !thread.paused && !thread.frameReady && thread.readyToDraw()) {
            try {
              lock.wait();
            } catch (InterruptedException e) {
              Thread.currentThread().interrupt();
            }
          }

        }
      }
    }
  }

  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // A new thread is created only after a detach and when textureHolder is set.
    if (needsRecreate && this.textureHolder != null) {
      // Mode 1 is the default for a new thread, so setRenderMode is called only for other modes.
      int nextRenderMode = 1;
      GLThread oldThread = this.renderThread;
      if (oldThread != null) {
        nextRenderMode = oldThread.getRenderMode();
      }

      this.renderThread = new GLThread(this.selfRef);
      if (nextRenderMode != 1) {
        this.renderThread.setRenderMode(nextRenderMode);
      }

      this.renderThread.start();
    }

    // Cleared on every attach, even when no thread was created.
    this.needsRecreate = false;
  }

  protected void onDetachedFromWindow() {
    GLThread thread = this.renderThread;
    if (thread != null) {
      // Blocks until the render thread has exited, then marks the view for recreation on the next
      // attach.
      thread.requestExitAndWait();
    }

    this.needsRecreate = true;
    super.onDetachedFromWindow();
  }

  public GlSurfaceBase(Context context) {
    super(context);
    this.selfRef = new WeakReference(this);
    this.getHolder().addCallback(this);
  }

  public static BaseConfigChooser getConfigChooser(GlSurfaceBase surface) {
    return surface.configChooser;
  }

  public static AppUtils getSurfaceDelegate(GlSurfaceBase surface) {
    return surface.surfaceDelegate;
  }

}
