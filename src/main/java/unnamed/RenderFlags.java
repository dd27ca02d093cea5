package unnamed;

/**
 * Shared constants: share targets (as reported to analytics) and the texture colour formats that
 * TextureRenderer can sample.
 */
public final class RenderFlags {
    public static final int FACEBOOK = 1;
    public static final int INSTAGRAM = 2;
    public static final int MESSENGER = 3;
    public static final int SNAPCHAT = 4;
    public static final int OTHER = 5;
    public static final int SAVE = 6;

    /** Texture bytes are R, G, B, A: sampled as they are. */
    public static final int FORMAT_RGBA = 0;
    /** Texture bytes are B, G, R, A: red and blue are swapped when sampled. */
    public static final int FORMAT_BGRA = 1;
    /** A plain texture as the engine writes it (RGBA). */
    public static final int PLAIN = FORMAT_RGBA;

    private RenderFlags() {}
}
