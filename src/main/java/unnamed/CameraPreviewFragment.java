/*
 * Variant of CameraLiveFragment that reports to its host activity through CameraPreviewCallbacks
 * instead of navigating. The host's preview view stands in for the progress panel. The end of
 * setup calls onPreviewReady or onPreviewShown, and every permission refusal calls
 * onPreviewHidden. It requests render mode 3 and uses its own layout.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.fabbyhair.android.R;

public final class CameraPreviewFragment extends CameraLiveFragment {

    private CameraPreviewCallbacks callbacks;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // The host context must implement CameraPreviewCallbacks, or this cast throws
        // ClassCastException.
        this.callbacks = (CameraPreviewCallbacks) context;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Hides the activity's preview view, since getProgressPanel is overridden below.
        hideProgressPanel();
    }

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_camera_preview;
    }

    @Override
    protected final int getLaunchMode() {
        return 3;
    }

    @Override
    protected final void onLaunchModeDefault() {
        // Called for messages 2 and 3: the launch mode is reset to 1 and the host is told the
        // preview is shown.
        finishPreviewLaunch();
    }

    @Override
    protected final void onLaunchModeChanged() {
        int launchMode = AppPreferences.getLaunchMode(getActivity());
        if (launchMode != 1) {
            if (launchMode == 2 || launchMode == 3) {
                AppPreferences.setLaunchMode(getActivity(), 2);
                this.callbacks.onPreviewReady();
                return;
            } else if (launchMode != 4) {
                StringBuilder sb = new StringBuilder(36);
                sb.append("Unsupported launch mode: ");
                sb.append(launchMode);
                throw new UnsupportedOperationException(sb.toString());
            }
        }
        finishPreviewLaunch();
    }

    private final void finishPreviewLaunch() {
        AppPreferences.setLaunchMode(getActivity(), 1);
        this.callbacks.onPreviewShown();
    }

    @Override
    protected final View getProgressPanel() {
        return this.callbacks.getPreviewView();
    }

    @Override
    public final boolean onPermissionsResult(String[] permissions, int[] grantResults) {
        this.callbacks.onPreviewHidden();
        return true;
    }
}
