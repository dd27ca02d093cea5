/*
 * Render thread that owns an EGL context and surface for a weakly held GlSurfaceBase view and
 * drives its textureHolder's created, changed and draw callbacks. Each pass of run decides under
 * GlSurfaceBase.SYNC_LOCK what to do, reading public flags such as hasSurface, paused, width,
 * height, sizeChanged and eventQueue, then does EGL work and drawing outside the lock. A queued
 * event is run in place of a frame. requestExitAndWait sets finishing and blocks until markExited
 * sets exited as run ends.
 */
package unnamed;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGL11;

public final class GLThread extends Thread {

    public boolean hasSurface;
    /**
     * Set once the thread has seen the surface go and released its EGL surface; cleared when
     * hasSurface returns. Waiters are woken both times.
     */
    public boolean waitingForSurface;
    /**
     * Set after each surface creation attempt, whether it succeeded or failed.
     */
    public boolean finishedCreatingEglSurface;
    /**
     * Set under the lock after the first swap that follows a resize.
     */
    public boolean frameReady;
    public boolean paused;
    public boolean exited;
    /**
     * Set when surface creation or a swap fails; it keeps shouldRender false until the surface is
     * lost and cleared again.
     */
    private boolean suspended;
    private boolean eglInitialized;
    private boolean eglSurfaceCreated;
    private boolean finishing;
    private EglHelper eglHelper;
    public ArrayList<Runnable> eventQueue = new ArrayList<Runnable>();
    /**
     * Starts true so the first frame also reports its size through onSurfaceChanged.
     */
    public boolean sizeChanged = true;
    public int width = 0;
    public int height = 0;
    public boolean renderRequested = true;
    /**
     * In mode 1 frames render continuously; in mode 0 only when renderRequested is set.
     */
    private int renderMode = 1;
    public boolean resizing = false;
    private WeakReference<GlSurfaceBase> hostViewRef;

    public GLThread(WeakReference<GlSurfaceBase> hostViewRef) {
        this.hostViewRef = hostViewRef;
    }

    @Override
    public final void run() {
        // These locals carry decisions from the locked section to the unlocked work below; the
        // local sizeChanged shadows the field.
        boolean initializeContext = false, destroyContext = false, createSurface = false;
        boolean destroySurface = false, sizeChanged = false, notifyFrameReady = false;
        int w = 0, h = 0;
        Runnable event = null;

        long tid = getId();
        setName("GLThread " + tid);

        try {
            eglHelper = new EglHelper(hostViewRef);
            eglInitialized = false;
            eglSurfaceCreated = false;
            resizing = false;

            boolean reportAfterSwap = false;
            try {
                while (true) {
                    synchronized (GlSurfaceBase.SYNC_LOCK) {
                        while (true) {
                            // Checked first so exit wins over queued events; the return still
                            // passes through both finally blocks.
                            if (finishing) {
                                return;
                            }

                            // One event per pass; it runs outside the lock and the loop restarts
                            // without drawing.
                            if (!eventQueue.isEmpty()) {
                                event = eventQueue.remove(0);
                                break;
                            }

                            // Only the thread that set paused clears it. While it is set,
                            // shouldRender stays false; waiters are woken to see the pause taken.
                            if (paused) {
                                GlSurfaceBase.SYNC_LOCK.notifyAll();
                            }

                            // Set after a swap reports a lost context: both surface and context
                            // are released, and the render path below starts EGL afresh.
                            if (destroyContext) {
                                stopEglSurface();
                                stopEglContext();
                                destroyContext = false;
                            }

                            // Surface gone: release the EGL surface and clear suspended so a new
                            // surface gets a fresh attempt.
                            if (!hasSurface && !waitingForSurface) {
                                if (eglSurfaceCreated) stopEglSurface();
                                waitingForSurface = true;
                                suspended = false;
                                GlSurfaceBase.SYNC_LOCK.notifyAll();
                            }

                            if (hasSurface && waitingForSurface) {
                                waitingForSurface = false;
                                GlSurfaceBase.SYNC_LOCK.notifyAll();
                            }

                            // Raised one pass after a resized frame was swapped; publishing it
                            // here, under the lock, ends resizing.
                            if (notifyFrameReady) {
                                resizing = false;
                                frameReady = true;
                                notifyFrameReady = false;
                                GlSurfaceBase.SYNC_LOCK.notifyAll();
                            }

                            if (shouldRender()) {
                                if (!eglInitialized) {
                                    try {
                                        // On failure, threads waiting on the lock are woken before
                                        // the exception leaves run.
                                        eglHelper.start();
                                    } catch (RuntimeException t) {
                                        GlSurfaceBase.SYNC_LOCK.notifyAll();
                                        throw t;
                                    }

                                    eglInitialized = true;
                                    // A new context needs onSurfaceCreated before any drawing.
                                    initializeContext = true;

                                    GlSurfaceBase.SYNC_LOCK.notifyAll();
                                }

                                // A new EGL surface always triggers creation and a size report.
                                if (eglInitialized && !eglSurfaceCreated) {
                                    eglSurfaceCreated = true;
                                    createSurface = true;
                                    destroySurface = true;
                                    sizeChanged = true;
                                }

                                if (eglSurfaceCreated) {
                                    // The field is consumed here: its width and height are copied
                                    // to w and h, and the surface is recreated.
                                    if (this.sizeChanged) {
                                        this.sizeChanged = false;
                                        w = width;
                                        h = height;
                                        resizing = true;
                                        createSurface = true;
                                        sizeChanged = true;
                                    }
                                    // Cleared every frame, so in mode 0 the next frame waits for
                                    // another request.
                                    renderRequested = false;
                                    GlSurfaceBase.SYNC_LOCK.notifyAll();
                                    // Remembers to report frameReady after this frame has been
                                    // swapped.
                                    if (resizing) {
                                        reportAfterSwap = true;
                                    }
                                    break;
                                }
                            }
                            // Nothing to do: wait releases the lock until some thread calls
                            // notifyAll.
                            GlSurfaceBase.SYNC_LOCK.wait();
                        }
                    }

                    if (event != null) {
                        event.run();
                        event = null;
                        continue;
                    }

                    if (createSurface) {
                        // On failure the thread suspends and skips drawing; suspended holds until
                        // the surface is lost.
                        if (eglHelper.createSurface()) {
                            synchronized (GlSurfaceBase.SYNC_LOCK) {
                                finishedCreatingEglSurface = true;
                                GlSurfaceBase.SYNC_LOCK.notifyAll();
                            }
                        } else {
                            synchronized (GlSurfaceBase.SYNC_LOCK) {
                                finishedCreatingEglSurface = true;
                                suspended = true;
                                GlSurfaceBase.SYNC_LOCK.notifyAll();
                            }
                            continue;
                        }
                        createSurface = false;
                    }

                    if (destroySurface) {
                        destroySurface = false;
                    }

                    // The callbacks run in order: created once per new context, then changed, then
                    // draw.
                    if (initializeContext) {
                        GlSurfaceBase view = hostViewRef.get();
                        if (view != null) {
                            view.textureHolder.onSurfaceCreated();
                        }
                        initializeContext = false;
                    }

                    if (sizeChanged) {
                        GlSurfaceBase view = hostViewRef.get();
                        if (view != null) {
                            view.textureHolder.onSurfaceChanged(w, h);
                        }
                        sizeChanged = false;
                    }

                    {
                        // If the view has been collected, its callbacks are skipped but the swap
                        // still happens.
                        GlSurfaceBase view = hostViewRef.get();
                        if (view != null) {
                            view.textureHolder.onDrawFrame();
                        }
                    }

                    // Success goes on; a lost context is handled at the next locked pass; any
                    // other error is logged and the thread suspends.
                    int swapError = eglHelper.swap();
                    switch (swapError) {
                        case EGL10.EGL_SUCCESS:
                            break;
                        case EGL11.EGL_CONTEXT_LOST:
                            destroyContext = true;
                            break;
                        default:
                            EglHelper.logEglError("GLThread", "eglSwapBuffers", swapError);
                            synchronized (GlSurfaceBase.SYNC_LOCK) {
                                suspended = true;
                                GlSurfaceBase.SYNC_LOCK.notifyAll();
                            }
                            break;
                    }
                    if (reportAfterSwap) {
                        notifyFrameReady = true;
                        reportAfterSwap = false;
                    }
                }
            } finally {
                // Release the EGL surface and context however the render loop ends
                synchronized (GlSurfaceBase.SYNC_LOCK) {
                    // Run under the lock because stopEglContext calls notifyAll, which needs the
                    // monitor; this releases EGL on a return or an exception.
                    stopEglSurface();
                    stopEglContext();
                }
            }
        } catch (InterruptedException e) {
            // fall through and exit normally
        } finally {
            // Runs however run ends, so requestExitAndWait can return.
            GlSurfaceBase.SYNC_LOCK.markExited(this);
        }
    }

    /**
     * Guarded by the flag, so repeated calls destroy the surface only once.
     */
    private final void stopEglSurface() {
        if (eglSurfaceCreated) {
            eglSurfaceCreated = false;
            eglHelper.destroySurface();
        }
    }

    private final void stopEglContext() {
        if (eglInitialized) {
            eglHelper.finish();
            eglInitialized = false;
            // Callers must hold SYNC_LOCK; every call here is made inside a synchronized block.
            GlSurfaceBase.SYNC_LOCK.notifyAll();
        }
    }

    /**
     * True only when a context and surface exist and a frame is currently wanted.
     */
    public boolean readyToDraw() {
        return eglInitialized && eglSurfaceCreated && shouldRender();
    }

    /**
     * A zero width or height, for example before the first size arrives, blocks rendering.
     */
    private boolean shouldRender() {
        return !paused && hasSurface && !suspended
                && (width > 0) && (height > 0)
                && (renderRequested || (renderMode == 1));
    }

    public void setRenderMode(int mode) {
        // Only 0 and 1 are accepted.
        if (0 > mode || 1 < mode) {
            throw new IllegalArgumentException("renderMode");
        }

        synchronized (GlSurfaceBase.SYNC_LOCK) {
            renderMode = mode;
            GlSurfaceBase.SYNC_LOCK.notifyAll();
        }
    }

    public int getRenderMode() {
        synchronized (GlSurfaceBase.SYNC_LOCK) {
            return renderMode;
        }
    }

    public void requestExitAndWait() {
        synchronized (GlSurfaceBase.SYNC_LOCK) {
            finishing = true;
            GlSurfaceBase.SYNC_LOCK.notifyAll();
            while (!exited) {
                try {
                    GlSurfaceBase.SYNC_LOCK.wait();
                } catch (InterruptedException unused) {
                    // The interrupt is re-flagged and waiting goes on, so this returns only after
                    // exited is set.
                    Thread.currentThread().interrupt();
                }
            }
        }
    }
}
