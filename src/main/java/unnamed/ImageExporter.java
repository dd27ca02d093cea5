/*
 * Writes a single frame to the export file while showing simulated progress. export sets running,
 * posts a ProgressTicker to the main looper, and reads the frame synchronously. Then it clears
 * running, removes any queued ticks and sets progress to max.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.norletix.core.FrameIterator;

import java.io.File;

public final class ImageExporter extends FrameExporter {
  public Handler handler;
  public boolean running;

  public ImageExporter(
      File file, FrameIterator iterator, ExportProgress options, ExportListener listener) {
    super(file, iterator, options, listener);
    this.options.max = 100;
    handler = new Handler(Looper.getMainLooper());
  }

  @Override
  public final boolean export() {
    running = true;
    // The ticker reposts itself every 30 ms while running stays true.
    handler.postDelayed(new ProgressTicker(this), 30L);

    iterator.readNextFrameToFile(file);
    running = false;
    handler.removeCallbacksAndMessages(null);
    options.progress = options.max;
    return true;
  }
}
