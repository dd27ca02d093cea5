/*
 * AsyncTask that hands a captured bitmap, with the fragment's display orientation and a facing
 * flag, to the render engine off the main thread. Back on the main thread, it runs the rating
 * check and frees the fragment for the next capture.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.AsyncTask;

@SuppressWarnings("WeakerAccess")
final class SaveImageTask extends AsyncTask<Bitmap, Void, Integer> {

    private final PhotoCameraFragment fragment;

    SaveImageTask(PhotoCameraFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @SuppressWarnings("NullableProblems")
    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);
        fragment.checkRatingPrompt();
        // Both steps are needed: takePicture refuses to capture while captureTask is set, and the
        // shutter stays locked until the flag clears.
        fragment.releaseCaptureLock();
        fragment.captureTask = null;
    }

    @Override
    protected Integer doInBackground(Bitmap... data) {
        final Bitmap map = data[0];
        final int displayOrientation = fragment.displayOrientation;
        // With the platform constants BACK=0 and FRONT=1, the back camera gives 1 and the front
        // camera gives 0.
        final int cameraFacingNum = 1 - fragment.cameraFacing;

        RenderEngineManager.getEngine().submitImage(map, displayOrientation, cameraFacingNum);
        return 0;
    }
}
