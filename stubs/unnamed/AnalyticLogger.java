// Stand-in for a Google Analytics Tracker (not available to this build): hits are written to the
// log instead of being uploaded.
package unnamed;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the fields set on it (e.g. "&cd" the screen name) and sends each hit merged with them.
 */
public final class AnalyticLogger {

    private static final String TAG = "AnalyticLogger";

    private final Map<String, String> fields = new HashMap<>();

    AnalyticLogger(String trackingId, String appId) {
        fields.put("&tid", trackingId);
        fields.put("&an", appId);
    }

    /** Sets a field sent with every later hit. */
    public synchronized void set(String key, String value) {
        fields.put(key, value);
    }

    /** Sends one hit: the tracker's fields overlaid by the hit's own parameters. */
    public synchronized void log(Map<String, String> hit) {
        Map<String, String> merged = new HashMap<>(fields);
        merged.putAll(hit);
        Log.i(TAG, merged.toString());
    }
}
