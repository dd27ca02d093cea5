/*
 * Immutable pairing of a bitmap with an int level, set once in the constructor.
 */
package unnamed;

import android.graphics.Bitmap;

public final class Frame {
    private final Bitmap bitmap;
    private final int level;

    public Frame(Bitmap bitmap, int level) {
        this.bitmap = bitmap;
        this.level = level;
    }

    public final Bitmap getBitmap() {
        return this.bitmap;
    }

    public final int getLevel() {
        return this.level;
    }
}
