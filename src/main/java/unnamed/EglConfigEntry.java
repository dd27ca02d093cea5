package unnamed;

import android.opengl.EGLConfig;

/**
 * Pairs an EGLConfig with a depth so a list of configs can be sorted by depth.
 */
public final class EglConfigEntry implements Comparable {

    /** The identified EGLConfig instance. */
    public final EGLConfig config;

    /** The depth this entry is ordered by. */
    private final int depth;

    /**
     * Constructs a new EglConfigEntry.
     *
     * @param config the EGL config
     * @param depth the depth used for ordering
     */
    public EglConfigEntry(EGLConfig config, int depth) {
        this.config = config;
        this.depth = depth;
    }

    /**
     * Compares this entry to another based on depth, in ascending order.
     *
     * @param other the other entry
     * @return negative if less, zero if equal, positive if greater
     */
    public final int compareDepth(EglConfigEntry other) {
        // Ascending order: a depth of 16 against 24 gives -8, so the shallower entry sorts first.
        return depth - other.depth;
    }

    @Override
    public final int compareTo(Object o) {
        return compareDepth((EglConfigEntry)o);
    }
}
