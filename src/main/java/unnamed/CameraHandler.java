/*
 * Turns handler messages into calls on a CameraLiveFragment, on the thread of the handler's
 * looper. Code 1 (setup ended in launch mode) runs onLaunchModeChanged; codes 2 (setup ended
 * otherwise) and 3 (GL too old) run onLaunchModeDefault; code 4 (second timed frame) hides the
 * progress panel; other codes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

final class CameraHandler extends Handler {
    private final CameraLiveFragment fragment;

    CameraHandler(CameraLiveFragment cameraLiveFragment) {
        this.fragment = cameraLiveFragment;
    }

    @Override
    public final void handleMessage(Message message) {
        int i = message.what;
        if (i == 1) {
            this.fragment.onLaunchModeChanged();
        } else if (i == 2 || i == 3) {
            this.fragment.onLaunchModeDefault();
        } else if (i == 4) {
            this.fragment.hideProgressPanel();
        }
    }
}
