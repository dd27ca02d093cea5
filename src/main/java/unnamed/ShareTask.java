/*
 * Background step of a share. It exports the host's file to the gallery once and caches the URI on
 * the fragment. When an intent was given, it adds the stream, type and read permission and
 * replaces the intent with a chooser built by AppUtils. onPostExecute acts only if the fragment is
 * still resumed: it starts that chooser, or shows a saved toast when there is no intent. It clears
 * the fragment's sharing flag on every outcome.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;

import com.fabbyhair.android.R;

final class ShareTask extends AsyncTask {
    private final ShareFragment parent;
    /**
     * Null for an autosave; replaced by the chooser intent in doInBackground.
     */
    private Intent pendingIntent;

    ShareTask(ShareFragment shareFragment, Intent intent) {
        this.parent = shareFragment;
        this.pendingIntent = intent;
    }

    ShareTask(ShareFragment shareFragment) {
        this.parent = shareFragment;
    }

    @Override
    protected final Object doInBackground(Object[] objArr) {
        FragmentActivity activity = this.parent.getActivity();
        // A detached fragment yields null, so onPostExecute shows nothing.
        if (activity != null) {
            Uri uri;
            if (this.parent.shareUri == null) {
                uri = MediaFileUtils.exportImageToGallery(this.parent.shareHost.getExportFile(), activity);
                this.parent.shareUri = uri;
            } else {
                uri = this.parent.shareUri;
            }
            // With no URI or no intent, only the export happens.
            if (uri == null || this.pendingIntent == null) {
                return uri;
            }
            this.parent.autoSaver.reset();
            String mimeType = this.parent.shareHost.getMimeType();
            this.pendingIntent.putExtra("android.intent.extra.STREAM", uri);
            this.pendingIntent.setType(mimeType);
            // The receiving app can read the stream URI.
            this.pendingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Intent createChooserExcludingSelf = AppUtils.createChooserExcludingSelf(this.parent.getActivity(), this.pendingIntent, R.string.share);
            this.pendingIntent = createChooserExcludingSelf;
            return uri;
        }
        return null;
    }

    @Override
    protected final void onPostExecute(Object obj) {
        Uri uri = (Uri) obj;
        // Results arriving after the fragment paused are dropped, though the URI stays cached.
        if (uri != null && this.parent.isResumed()) {
            Intent intent = this.pendingIntent;
            if (intent != null) {
                // A missing handler for the chooser is caught, so the share simply ends.
                try {
                    this.parent.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    String str = ShareFragment.TAG;
                    e.toString();
                }
            } else {
                Context context = this.parent.getActivity();
                AppUtils.showToast(context, context.getString(R.string.saved), 1000L);
            }
        }
        // Cleared on every outcome, so the next tap can share.
        this.parent.sharing.set(false);
    }
}
