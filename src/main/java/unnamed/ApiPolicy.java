/*
 * Decides whether a call goes to the fallback API or the Gms one, using the two module versions
 * and a map from operation name to minimum version.
 */
package unnamed;

import java.util.Map;

public class ApiPolicy {
    public final Map<String, Integer> allowedMethods;
    public final int fallbackVersion;
    public final boolean useFallback;
    public final int gmsVersion;

    /**
     * Returns true when useFallback is false; otherwise false if fallbackVersion <= gmsVersion,
     * else true only if the operation's mapped version exceeds gmsVersion. E.g. gms 5, fallback 9,
     * map {op: 7} gives true, while an unmapped name gives false.
     */
    public boolean shouldUseFallback(ApiCall apiCall) {
        if (!useFallback) {
            return true;
        }
        if (fallbackVersion <= gmsVersion) {
            return false;
        }
        Integer num = allowedMethods.get(apiCall.getOperationName());
        if (num == null) {
            return false;
        }
        if (num.intValue() > gmsVersion) {
            return true;
        }
        return false;
    }

    public ApiPolicy(int gmsVersion, int fallbackVersion, Map<String, Integer> map, boolean useFallback) {
        this.gmsVersion = gmsVersion;
        this.fallbackVersion = fallbackVersion;
        // A null map is rejected here.
        this.allowedMethods = AppUtils.checkNotNull(map);
        this.useFallback = useFallback;
    }
}
