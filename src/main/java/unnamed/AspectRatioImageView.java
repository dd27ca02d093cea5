/*
 * An ImageView whose measured size comes from AppUtils.measureSizeAlt, given the parent's measure
 * specs, the fixed aspect ratio and the display's current rotation.
 */
package unnamed;

import android.content.Context;
import android.util.Size;
import android.widget.ImageView;

public final class AspectRatioImageView extends ImageView {

    private final float aspectRatio;

    public AspectRatioImageView(Context context, float aspectRatio) {
        super(context);
        this.aspectRatio = aspectRatio;
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDisplay() is null while the view is detached, so measuring needs the view attached to
        // a window.
        Size size =
            AppUtils.measureSizeAlt(
                widthMeasureSpec,
                heightMeasureSpec,
                this.aspectRatio,
                this.getDisplay().getRotation());

        this.setMeasuredDimension(size.getWidth(), size.getHeight());
    }

}
