/*
 * Mutable holder that pairs an image's Uri with its decoded Bitmap and orientation value.
 */
package unnamed;

import android.graphics.Bitmap;
import android.net.Uri;

public final class LatestImage {
  public Uri uri;
  public Bitmap bitmap;
  public int orientation;
  public LatestImage(Uri uri, Bitmap bitmap, int orientation) {
    this.uri = uri;
    this.bitmap = bitmap;
    this.orientation = orientation;
  }
}
