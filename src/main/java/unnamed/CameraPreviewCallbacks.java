/*
 * Implemented by the activity hosting CameraPreviewFragment: it supplies the preview view and
 * receives show, hide and ready events.
 */
package unnamed;

import android.view.View;

public interface CameraPreviewCallbacks {
    View getPreviewView();

    void onPreviewHidden();

    void onPreviewReady();

    void onPreviewShown();
}
