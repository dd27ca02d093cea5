/*
 * Smooth scroller for SnappingRecyclerView that takes the direction toward a target from the
 * list's layout manager and stops with the target snapped to the end horizontally.
 */
package unnamed;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearSmoothScroller;

import com.norletix.apps.fabby.ui.widget.SnappingRecyclerView;

public final class SnappingSmoothScroller extends LinearSmoothScroller {

    private final SnappingRecyclerView recyclerView;

    public SnappingSmoothScroller(SnappingRecyclerView recyclerView, Context context) {
        super(context);

        this.recyclerView = recyclerView;
    }

    @Override
    protected final int getHorizontalSnapPreference() {
        // SNAP_TO_END aligns the target's right edge with the list's right edge instead of the
        // nearest edge.
        return SNAP_TO_END;
    }

    @Override
    public final PointF computeScrollVectorForPosition(int targetPosition) {
        // Reads the list's layoutManager field directly.
        return this.recyclerView.layoutManager.computeScrollVectorForPosition(targetPosition);
    }

}
