/*
 * Singleton wrapping a SurfaceTexture on an external texture from RenderEngine, created eagerly
 * when the class initializes. A FrameAvailableListener built around the instance is registered on
 * the texture, and frameAvailable is the flag update consumes. When the flag is set, update clears
 * it, latches the newest image and refreshes a transform matrix with translation stripped and a
 * z-axis rotation added. The same 16-element array is returned each time and holds the previous
 * matrix when no new frame was pending.
 */
package com.norletix.core;

import android.graphics.SurfaceTexture;
import android.opengl.Matrix;

import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.AppUtils;
import unnamed.FrameAvailableListener;

public class WorkerSurfaceTexture {

  public SurfaceTexture surfaceTexture;

  public AtomicBoolean frameAvailable = new AtomicBoolean(false);

  private float[] transformMatrix;

  private final static String tag = WorkerSurfaceTexture.class.getSimpleName();

  private final static WorkerSurfaceTexture instance;

  static {
    // Runs on the first use of the class, so whichever thread first touches it performs the
    // texture creation.
    instance = new WorkerSurfaceTexture();
  }

  private WorkerSurfaceTexture() {
    int textureId = RenderEngine.get().createExternalTexture();
    surfaceTexture = new SurfaceTexture(textureId);
    surfaceTexture.setOnFrameAvailableListener(new FrameAvailableListener(this));
    // Load identity matrix.
    transformMatrix = new float[16];
    Matrix.setIdentityM(transformMatrix, 0);
  }

  public static WorkerSurfaceTexture get() {
    AppUtils.ensureContextClassLoader();
    return instance;
  }

  private float[] update(int rotationAngle) {
    // compareAndSet tests and clears the flag in one step, so a frame signalled once is latched
    // only once however often update is called.
    if (frameAvailable.compareAndSet(true, false)) {
      surfaceTexture.updateTexImage();
      surfaceTexture.getTransformMatrix(transformMatrix);
      // Remove translation.
      transformMatrix[12] = 0;
      transformMatrix[13] = 0;
      transformMatrix[14] = 0;
      // Rotate.
      Matrix.rotateM(transformMatrix, 0, rotationAngle, 0, 0, 1);
    }
    // Callers receive the shared array itself, so its contents change under them on the next
    // update that finds a frame.
    return transformMatrix;
  }
}
