/*
 * Runnable that replaces the activity's root content (android.R.id.content) with a new
 * GeneralPreferenceFragment through the framework fragment manager. commit schedules the
 * replacement instead of applying it at once.
 */
package unnamed;

import com.norletix.apps.fabby.ui.ConfigurationActivity;
import com.norletix.apps.fabby.ui.ConfigurationActivity.GeneralPreferenceFragment;

public final class ShowGeneralPreferenceTask implements Runnable {
    private final ConfigurationActivity activity;

    public ShowGeneralPreferenceTask(ConfigurationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.getFragmentManager()
                .beginTransaction()
                .replace(android.R.id.content, new GeneralPreferenceFragment())
                .commit();
    }

}
