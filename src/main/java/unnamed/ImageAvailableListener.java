/*
 * Takes frames from the capture ImageReader and starts one ImageProcessTask for the still capture.
 * Any other frame releases focus and the capture lock instead.
 */
package unnamed;

import android.media.Image;
import android.media.ImageReader;

final class ImageAvailableListener implements ImageReader.OnImageAvailableListener {
    private final CameraFragment fragment;

    ImageAvailableListener(CameraFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onImageAvailable(ImageReader reader) {
        int state = this.fragment.captureState;
        new StringBuilder(37).append("onImageAvailable, state + ").append(state);
        // A frame is processed only in state 4 and only when no task is running. Otherwise the
        // frame is not acquired, and focus and the capture lock are released.
        if (this.fragment.captureState == 4 && this.fragment.processingTask == null) {
            Image image = reader.acquireLatestImage();
            String imageString = String.valueOf(image);
            int length = String.valueOf(imageString).length();
            new StringBuilder(10 + length).append("Got image ").append(imageString);
            // The task is stored on the fragment before execute, so a second frame that arrives in
            // the meantime goes to the else branch. The task clears the field in onPostExecute.
            this.fragment.processingTask = new ImageProcessTask(this.fragment);
            ImageProcessTask task = this.fragment.processingTask;
            Image[] images = new Image[]{image};
            task.execute(images);
        } else {
            this.fragment.unlockFocus();
            this.fragment.releaseCaptureLock();
        }

    }
}
