/*
 * Loads the latest gallery thumbnail off the main thread and shows it in the camera controls'
 * gallery view. The first execute argument must be a Context. Any exception from
 * AppUtils.getLatestImageThumbnail is replaced by a default drawable's resource URI with no
 * bitmap, which onPostExecute then loads with Picasso.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import com.squareup.picasso.Picasso;
import com.norletix.apps.fabby.ui.widget.CameraControlsLayout;
import com.fabbyhair.android.R;

public final class ThumbnailLoadTask
extends AsyncTask {

    private final CameraControlsLayout layout;

    public ThumbnailLoadTask(CameraControlsLayout layout) {
        this.layout = layout;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return loadThumbnail((Context) params[0]);
    }

    private static LatestImage loadThumbnail(Context... params) {
        LatestImage result;
        try {
            // Any exception is caught, so the background step does not fail because of a failed
            // lookup.
            result = AppUtils.getLatestImageThumbnail(params[0]);
        } catch (Exception e) {
            result =
                new LatestImage(
                    MediaFileUtils.getResourceUri(
                        params[0], R.drawable.default_gallery_thumbnail),
                    null,
                    0);
        }
        return result;
    }

    @Override
    protected final void onPostExecute(Object result) {
        LatestImage image = (LatestImage) result;
        // A null result leaves the gallery view unchanged.
        if (image != null) {
            // A bitmap is shown directly, rotated by the image's orientation; otherwise the URI is
            // loaded with Picasso, which also covers the fallback.
            if (image.bitmap != null) {
                layout.galleryView.setImageBitmap(image.bitmap);
                layout.galleryView.setRotation(image.orientation);
            } else {
                Picasso.with(layout.galleryView.getContext())
                    .load(image.uri)
                    .into(layout.galleryView, null);
            }
        }
    }

}
