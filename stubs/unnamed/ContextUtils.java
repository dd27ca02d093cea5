// Stand-in for Play services' remote-context lookup (not available to this build): the flags that
// AdsFlags reads live in Google Play services' own package.
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Resolves the context of the Google Play services package.
 */
final class ContextUtils {

    private static final String GMS_PACKAGE = "com.google.android.gms";

    private ContextUtils() {
    }

    /** Google Play services' package context, or null when it is not installed. */
    static Context resolveContext(Context context) {
        try {
            return context.createPackageContext(GMS_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
