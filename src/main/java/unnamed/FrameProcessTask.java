/*
 * Runs one frame through the render engine and returns a result bundle. If an image URI is given,
 * it first loads and scales that image as the engine's input. It then reads the engine output into
 * a shared reusable bitmap and looks for one face in an RGB_565 copy. Any confident face bounds
 * are passed to the engine before processFrame. The engine status becomes either success or one of
 * three exceptions. On success, an exported CPU frame's file path and MIME type can be added to
 * the result.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;
import android.media.FaceDetector;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.util.Pair;

import com.norletix.core.FrameIterator;

import java.io.File;

final class FrameProcessTask implements TaskBody {
  private final Intent intent;

  public final Bundle runTask() throws RetryException, FailureException, RenderTimeoutException {
    Bundle result = new Bundle();
    int renderResult;
    // Without this extra, no new input image is set on the engine.
    if (this.intent.hasExtra("extra.image_uri")) {
      Uri imageUri = (Uri) this.intent.getExtras().get("extra.image_uri");
      float aspectRatio = this.intent.getExtras().getFloat("extra.aspect_ratio", 1.0F);
      Pair bitmapScaleOrientation =
          AppUtils.loadScaledBitmap(FrameDispatcher.appContext, imageUri, aspectRatio);
      Bitmap scaledBitmap = (Bitmap) bitmapScaleOrientation.first;
      int orientation = ((Integer) bitmapScaleOrientation.second).intValue();
      RenderEngineManager.getEngine().setInputImage(scaledBitmap, orientation, 1);
    }

    FrameClock.lastTimestamp = System.currentTimeMillis();
    int width = RenderEngineManager.getEngine().outputWidth;
    int height = RenderEngineManager.getEngine().outputHeight;
    BitmapHolder holder = RenderEngineManager.bitmapHolder;
    Bitmap holderBitmap;
    // The shared bitmap is reused across frames. It is reallocated only when the engine's output
    // size changes, and the old one is recycled first.
    if (holder.bitmap == null || holder.bitmap.getWidth() != width
        || holder.bitmap.getHeight() != height) {
      if (holder.bitmap != null) {
        holder.bitmap.recycle();
      }

      holder.bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }

    holderBitmap = holder.bitmap;
    RenderEngineManager.getEngine().readOutput(holderBitmap);
    // Android's FaceDetector works on RGB_565 bitmaps, hence this copy of the ARGB_8888 output.
    Bitmap rgb565Copy = holderBitmap.copy(Bitmap.Config.RGB_565, false);
    FaceDetector.Face[] faces = new FaceDetector.Face[1];
    FaceDetector faceDetector =
        new FaceDetector(holderBitmap.getWidth(), holderBitmap.getHeight(), 1);
    faceDetector.findFaces(rgb565Copy, faces);
    FaceDetector.Face face = faces[0];
    RectF bounds = null;
    // Faces at or below 0.3 confidence are ignored, and the engine then gets no bounds for this
    // frame.
    if (face != null && face.confidence() > 0.3F) {
      PointF midPoint = new PointF();
      face.getMidPoint(midPoint);
      // The box is 1.4 eye spans wide and 2.2 tall. A midpoint of (200, 300) with an eye distance
      // of 50 gives an eye span of 100, w = 70 and h = 110, so the box is (130, 190, 270, 410).
      float eyeSpan = face.eyesDistance() * 2.0F;
      float w = 0.7F * eyeSpan;
      float h = eyeSpan * 1.1F;
      bounds = new RectF((float) ((int) (midPoint.x - w)),
          (float) ((int) (midPoint.y - h)), (float) ((int) (midPoint.x + w)),
          (float) ((int) (midPoint.y + h)));
      // The (int) casts above truncate toward zero. These lines clip the box to the bitmap's
      // bounds.
      bounds.left = Math.max(0.0F, bounds.left);
      bounds.right = Math.min((float) rgb565Copy.getWidth(), bounds.right);
      bounds.top = Math.max(0.0F, bounds.top);
      bounds.bottom = Math.min((float) rgb565Copy.getHeight(), bounds.bottom);
    }

    // Only the temporary copy is recycled. The shared holder bitmap stays alive for the next
    // frame.
    rgb565Copy.recycle();
    if (bounds != null) {
      RenderEngineManager.getEngine().setFaceBounds(bounds);
    }

    // Engine status 0 succeeds, 100 becomes a retry, 101 "no face" and any other value a failure.
    renderResult = RenderEngineManager.getEngine().processFrame();
    if (renderResult == 0) {
      renderResult = 0;
    } else if (renderResult == 100) {
      renderResult = 2;
    } else if (renderResult == 101) {
      renderResult = 1;
    } else {
      renderResult = 3;
    }

    // TaskRunner turns these into result codes 101, 1 and 100 respectively.
    if (renderResult == 1) {
      throw new RenderTimeoutException();
    } else if (renderResult == 2) {
      throw new RetryException();
    } else if (renderResult == 3) {
      throw new FailureException();
    } else {
      // The export happens only when requested and when the engine reports support. If the file or
      // MIME type is missing, the result stays empty.
      if (this.intent.getBooleanExtra("extra.export_hair_cpu_frame", false)) {
        Bundle cpuFrameDataBundle = null;
        boolean supported = RenderEngineManager.getEngine().isCpuFrameExportSupported();
        if (supported) {
          Context context = FrameDispatcher.appContext;
          boolean useNewCpuRendering = AppPreferences.isNewCpuRenderingEnabled(context);
          FrameIterator frameIterator =
              RenderEngineManager.getEngine().getCpuFrameIterator(useNewCpuRendering);
          if (frameIterator != null) {
            Pair frame = AppUtils.exportFrame(context, frameIterator);
            if (frame.first != null && frame.second != null) {
              cpuFrameDataBundle = new Bundle();
              cpuFrameDataBundle.putString("extra.media_file_path",
                  ((File) frame.first).getAbsolutePath());
              cpuFrameDataBundle.putString("extra.media_file_mime_type", (String) frame.second);
            }
          }
        }

        if (cpuFrameDataBundle != null) {
          result.putAll(cpuFrameDataBundle);
        }
      }

    }
    // The bundle is empty unless a CPU frame was exported.
    return result;
  }

  FrameProcessTask(Intent intent) {
    this.intent = intent;
  }
}
