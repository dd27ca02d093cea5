package unnamed;

public final class EffectUris {

    /**
     * Compared against URI schemes, not authorities, by EffectIconRequestHandler.
     */
    public static String AUTHORITY = "com.fabbyhair.android";
    public static String PATH_EFFECTS = "effects";

}
