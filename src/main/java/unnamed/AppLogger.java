package unnamed;

import android.util.Log;

/**
 * Writes the app's warnings to the system log, each with the value it concerns.
 */
public final class AppLogger {
    private static final String TAG = "AppLogger";

    private AppLogger() {
    }

    /** Logs the message followed by the offending value. */
    public static void warn(String message, Object value) {
        Log.w(TAG, message + ": " + value);
    }
}
