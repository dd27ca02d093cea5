/*
 * Sends a captured image to RenderEngineManager on a background thread, with a rotation derived
 * from the display rotation and the fragment's orientation. Back on the main thread it checks the
 * rating prompt and clears the fragment's task slot, so that ImageAvailableListener can start the
 * next task.
 */
package unnamed;

import android.media.Image;
import android.os.AsyncTask;

final class ImageProcessTask extends AsyncTask {
    private final CameraFragment fragment;

    ImageProcessTask(CameraFragment fragment) {
        this.fragment = fragment;
    }

    private final Void processImage(Image... images) {
        try {
            Image image = images[0];
            String imageString = String.valueOf(image);
            int length = String.valueOf(imageString).length();
            new StringBuilder(17 + length).append("Processing image ").append(imageString);
            android.view.Display display = this.fragment.getActivity().getWindowManager().getDefaultDisplay();
            int rotationInt = display.getRotation();
            // For example, a lookup value of 90 with orientation 90 gives (90 + 90 + 270) % 360 =
            // 90. The modulo keeps the result in the range 0 to 359 when the inputs are not
            // negative.
            int displayRotation = (CameraBaseFragment.ORIENTATIONS.get(rotationInt) +
                    this.fragment.orientation + 270) % 360;
            RenderEngineManager.submitImage(image, displayRotation, this.fragment.lensFacing);
            image.close();
        } finally {
            // The finally block releases focus and the capture lock even when submitting the image
            // throws.
            this.fragment.unlockFocus();
            this.fragment.releaseCaptureLock();
        }

        return null;
    }

    @Override
    protected final void onPostExecute(Object result) {
        this.fragment.checkRatingPrompt();
        // Clearing processingTask lets ImageAvailableListener accept the next frame in state 4.
        this.fragment.processingTask = null;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return this.processImage((Image[]) params);
    }
}
