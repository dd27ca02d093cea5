/*
 * Copies a picked image URI into the cache on a background thread and points the owner's custom
 * background effect at the copy. Afterwards it calls the owner's onCustomImageSaved on the main
 * thread.
 */
package unnamed;

import android.net.Uri;
import android.os.AsyncTask;

import java.io.File;
import java.io.IOException;

final class CustomImageSaveTask extends AsyncTask {
    private final EffectsFragment owner;
    private final Uri uri;

    CustomImageSaveTask(EffectsFragment owner, Uri uri) {
        this.owner = owner;
        this.uri = uri;
    }

    private final File saveCustomImage() {
        File path;
        try {
            path = CustomBackgroundFiles.copyUriToCache(this.owner.getContext(), this.uri);
        } catch (UnresolvableUriException e) {
            // A URI that cannot be resolved gives a null result instead of an error, and
            // onPostExecute still notifies the owner.
            return null;
        } catch (IOException e) {
            // Other I/O errors are rethrown unchecked, so the background work fails instead of
            // returning null.
            throw new IllegalStateException("Failed to save custom image.", e);
        }

        CustomBackgroundEffect effect = this.owner.customBackgroundEffect;
        // When the owner has no custom background effect yet, the copied path is returned without
        // being applied.
        if (effect != null && path != null) {
            effect.setCustomBackgroundPath(path.getAbsolutePath());
        }
        return path;
    }

    @Override
    protected final void onPostExecute(Object result) {
        this.owner.onCustomImageSaved();
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return this.saveCustomImage();
    }
}
