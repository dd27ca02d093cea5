/*
 * Lets a caller block until MediaScannerConnection reports a scan. onScanCompleted stores the Uri
 * and releases the latch, and awaitUri waits up to 3 seconds before returning it.
 */
package unnamed;

import android.media.MediaScannerConnection;
import android.net.Uri;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {
  private CountDownLatch latch = new CountDownLatch(1);
  private Uri scannedUri;

  @Override
  public final void onScanCompleted(String path, Uri uri) {
    scannedUri = uri;
    latch.countDown();
  }

  public final Uri awaitUri() {
    try {
      // A timeout is not treated as an error; the Uri stays null if no scan has completed.
      latch.await(3L, TimeUnit.SECONDS);
    } catch (InterruptedException e) {
      e.toString();
      // Interrupted; return whatever uri has been set so far.
    }
    return scannedUri;
  }
}
