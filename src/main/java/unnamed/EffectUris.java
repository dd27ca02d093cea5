/*
 * Shared scheme and host strings for effect icon URIs, kept as non-final statics.
 */
package unnamed;

public final class EffectUris {

    public static String SCHEME = "com.fabbyhair.android";
    public static String HOST = "effects";

}
