package unnamed;

/**
 * Share targets as reported to analytics (the same values as RenderFlags), and the two export
 * actions: sharing to an app or saving to the gallery.
 */
public final class ShareConstants {
    public static final int TARGET_SAVE = RenderFlags.SAVE;

    public static final int ACTION_SHARE = 1;
    public static final int ACTION_SAVE = 2;

    private ShareConstants() {}
}
