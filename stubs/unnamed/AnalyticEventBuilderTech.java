// Stand-in for Google Analytics' HitBuilders (not available to this build).
package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the parameter map of one hit: an event when a category is set, else a screen view.
 */
public final class AnalyticEventBuilderTech<T> {

    private final Map<String, String> params = new HashMap<>();

    /** The argument only tells this constructor apart; it carries no value. */
    public AnalyticEventBuilderTech(byte unused) {
    }

    public AnalyticEventBuilderTech<T> setCategory(String category) {
        params.put("&ec", category);
        return this;
    }

    public AnalyticEventBuilderTech<T> setAction(String action) {
        params.put("&ea", action);
        return this;
    }

    public AnalyticEventBuilderTech<T> setLabel(String label) {
        params.put("&el", label);
        return this;
    }

    public AnalyticEventBuilderTech<T> setValue(long value) {
        params.put("&ev", Long.toString(value));
        return this;
    }

    public Map<String, String> build() {
        Map<String, String> hit = new HashMap<>(params);
        hit.put("&t", params.containsKey("&ec") ? "event" : "screenview");
        return hit;
    }
}
