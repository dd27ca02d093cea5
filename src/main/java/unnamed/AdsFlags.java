/*
 * Reads ad-related flags from a private SharedPreferences file opened once in the constructor; if
 * the context can't be resolved or opening throws, prefs stays null. Each getter then returns its
 * default (false, 0.0f or the caller's value) when prefs is null or the read throws, for example a
 * ClassCastException when the stored type differs.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public final class AdsFlags {
    private SharedPreferences prefs;

    public AdsFlags(Context context) {
        try {
            context = ContextUtils.resolveContext(context);
            prefs =
                    context == null ? null : context.getSharedPreferences("google_ads_flags", Context.MODE_PRIVATE);
        } catch (Throwable th) {
            prefs = null;
        }
    }

    public final boolean isEnabled(String key) {
        try {
            if (prefs == null) {
                return false;
            }
            return prefs.getBoolean(key, false);
        } catch (Throwable th) {
            return false;
        }
    }

    final float getFloatFlag(String key) {
        try {
            if (prefs == null) {
                return 0.0f;
            }
            return prefs.getFloat(key, 0.0f);
        } catch (Throwable th) {
            return 0.0f;
        }
    }

    final String getStringFlag(String key, String defaultValue) {
        try {
            if (prefs == null) {
                return defaultValue;
            }
            return prefs.getString(key, defaultValue);
        } catch (Throwable th) {
            return defaultValue;
        }
    }
}
