package unnamed;

import com.norletix.apps.fabby.ui.ConfigurationActivity;

/**
 * Replaces the activity's content with a ProgressFragment; posted through runOnUiThread by
 * DeleteCapturesClickListener.
 */
final class ReplaceFragmentTask implements Runnable {
    private final ConfigurationActivity activity;

    ReplaceFragmentTask(ConfigurationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.getFragmentManager()
                .beginTransaction()
                .replace(android.R.id.content, new ProgressFragment())
                .commit();
    }

}
