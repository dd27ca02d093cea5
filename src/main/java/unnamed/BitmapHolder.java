/*
 * A mutable box for one Bitmap that callers reuse or replace.
 */
package unnamed;

import android.graphics.Bitmap;

final class BitmapHolder {
    public Bitmap bitmap;

    public BitmapHolder() {
    }
}
