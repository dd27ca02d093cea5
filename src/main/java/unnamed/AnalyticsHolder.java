/*
 * Holds one analytics object in a public final field, set once at construction.
 */
package unnamed;

import com.norletix.apps.fabby.analytic.Analytic;

public final class AnalyticsHolder {
public final Analytic analytics;
public AnalyticsHolder(Analytic facade) { analytics = facade;}
}
