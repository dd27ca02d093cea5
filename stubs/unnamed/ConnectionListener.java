// Stand-in for Play services' LifecycleActivity (not available to this build): the activity that
// a GoogleApiClient is managed for.
package unnamed;

import android.app.Activity;

/**
 * Wraps the activity whose client ClientBuilder builds; the client then works in that activity.
 */
public final class ConnectionListener {

    final Activity activity;

    public ConnectionListener(Activity activity) {
        this.activity = activity;
    }
}
