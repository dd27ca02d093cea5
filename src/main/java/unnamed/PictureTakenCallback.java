/*
 * Handles a camera capture for PhotoCameraFragment by decoding the picture bytes into a bitmap and
 * saving it with a new SaveImageTask stored on the fragment.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;

final class PictureTakenCallback implements Camera.PictureCallback {

  private final PhotoCameraFragment host;

  PictureTakenCallback(PhotoCameraFragment host) {
    this.host = host;
  }

  @Override
  public final void onPictureTaken(byte[] data, Camera camera) {
    PhotoCameraFragment fragment = this.host;
    fragment.captureTask = new SaveImageTask(fragment);
    // decodeByteArray returns null for bytes it cannot decode, and the task then receives null.
    Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
    this.host.captureTask.execute(bitmap);
  }
}
