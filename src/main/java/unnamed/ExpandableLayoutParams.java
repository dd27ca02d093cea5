/*
 * LinearLayout parameters that start at zero width and height, with an extra flexWeight field.
 */
package unnamed;

import android.widget.LinearLayout;

public final class ExpandableLayoutParams extends LinearLayout.LayoutParams {
    public int flexWeight;

    protected ExpandableLayoutParams() {
        super(0, 0);
    }
}
