/*
 * Click handler for the camera screen's settings button; it opens the settings activity from the
 * fragment's host activity.
 */
package unnamed;

import android.view.View;

final class SettingsClickListener implements View.OnClickListener {

    private final CameraBaseFragment fragment;

    SettingsClickListener(CameraBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        AppUtils.startSettingsActivity(fragment.getActivity());
    }
}
