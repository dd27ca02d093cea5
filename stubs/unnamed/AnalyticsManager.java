// Stand-in for Google Analytics' GoogleAnalytics entry point (not available to this build).
package unnamed;

import android.content.Context;

/**
 * Hands out trackers for a property id, one per id.
 */
public final class AnalyticsManager {

    private static AnalyticsManager instance;

    private final Context context;
    private final java.util.Map<String, AnalyticLogger> trackers = new java.util.HashMap<>();

    private AnalyticsManager(Context context) {
        this.context = context;
    }

    public static synchronized AnalyticsManager getInstance(Context context) {
        if (instance == null) {
            instance = new AnalyticsManager(context.getApplicationContext());
        }
        return instance;
    }

    public synchronized AnalyticLogger newTracker(String trackingId) {
        AnalyticLogger tracker = trackers.get(trackingId);
        if (tracker == null) {
            tracker = new AnalyticLogger(trackingId, context.getPackageName());
            trackers.put(trackingId, tracker);
        }
        return tracker;
    }
}
