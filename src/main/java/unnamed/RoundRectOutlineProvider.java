/*
 * Gives a view a rounded-rectangle outline of the fixed size passed in, with the corner radius
 * read from a dimension resource and 0.9 alpha.
 */
package unnamed;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.fabbyhair.android.R;

public final class RoundRectOutlineProvider extends ViewOutlineProvider {

    private final int width;
    private final int height;

    public RoundRectOutlineProvider(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public final void getOutline(View view, Outline outline) {
        int outerCorner =
            view.getResources().getDimensionPixelSize(R.dimen.rice_thumbnail_outer_corner);

        // The rectangle starts at the view's top-left corner and uses the stored size, not the
        // view's measured size.
        outline.setRoundRect(0, 0, this.width, this.height, outerCorner);
        outline.setAlpha(0.9F);
    }

}
