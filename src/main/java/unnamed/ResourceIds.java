/*
 * Integer constants plus three fixed resource id arrays; NONE, AUTO and DISABLED all equal 0, so
 * their values can't be told apart.
 */
package unnamed;

public final class ResourceIds {
    public static final int NONE = 0;
    public static final int AUTO = 0;
    public static final int ENABLED = 1;
    public static final int DISABLED = 0;
    public static final int[] PRIMARY_IDS = {2130903527};
    public static final int[] SECONDARY_IDS = {2130903686, 2130903687};
    public static final int[] TERTIARY_IDS = {2130903652};
}
