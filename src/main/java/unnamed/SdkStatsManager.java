/*
 * Keeps one stats record per name, process-wide, holding the segmentation result, client info and
 * a failure flag. getInstance creates each record on first request and seeds the failure flag from
 * that name's preferences file; only that flag is persisted, while stats and config live in
 * memory. All instance methods are synchronized on the record, and isReady reports when config is
 * set and either a result arrived or segmentation failed.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

public final class SdkStatsManager {
    /**
     * Registry keyed by name; entries are never removed, so each name maps to one record for the
     * process lifetime.
     */
    private static Map<String, SdkStatsManager> instances = new HashMap<>();
    private SegmentationResult stats;
    private boolean segmentationFailed;
    private ClientInfo config;
    private String name;
    private Context context;

    private SdkStatsManager(String name, Context context) {
        this.name = name;
        this.context = context;
    }

    public final synchronized void setStats(SegmentationResult stats) {
        this.stats = stats;
    }

    public final synchronized SegmentationResult getStats() {
        return stats;
    }

    public final synchronized void setConfig(ClientInfo config) {
        this.config = config;
    }

    public final synchronized void setSegmentationFailed(boolean segmentationFailed) {
        this.segmentationFailed = segmentationFailed;
        // apply() persists asynchronously, so the in-memory field is the value later reads return
        // right away.
        getPreferences().edit().putBoolean("is-video-segmentation-failed", this.segmentationFailed)
                .apply();
    }

    public final synchronized ClientInfo getConfig() {
        return config;
    }

    public final synchronized boolean isSegmentationFailed() {
        return segmentationFailed;
    }

    public final synchronized boolean isReady() {
        // Example: config set and stats null gives false until a result is stored or failure is
        // recorded; config null is always false.
        return config != null && (stats != null || segmentationFailed);
    }

    /**
     * The context only matters on the first call for a name; later calls return the stored record
     * and ignore it. The application context is kept instead of the caller's context.
     */
    public static synchronized SdkStatsManager getInstance(Context context, String name) {
        SdkStatsManager sdkStatsManager;
        synchronized (SdkStatsManager.class) {
            sdkStatsManager = instances.get(name);
            if (sdkStatsManager == null) {
                sdkStatsManager = new SdkStatsManager(name, context.getApplicationContext());
                SharedPreferences prefs = sdkStatsManager.getPreferences();
                // The key is checked first so an absent key leaves the field at its false default.
                if (prefs.contains("is-video-segmentation-failed")) {
                    sdkStatsManager.segmentationFailed =
                            prefs.getBoolean("is-video-segmentation-failed", false);
                }
                instances.put(name, sdkStatsManager);
            }
        }
        return sdkStatsManager;
    }

    public final synchronized String getName() {
        return name;
    }

    /**
     * File name is "sdk-stats-" plus the name; a null name becomes "sdk-stats-null" through
     * String.valueOf, and an empty name gives just "sdk-stats-".
     */
    private final SharedPreferences getPreferences() {
        String str = String.valueOf(name);
        return context
                .getSharedPreferences(str.length() != 0 ? "sdk-stats-".concat(str) : new String(
                                "sdk-stats-"),
                        Context.MODE_PRIVATE);
    }
}
