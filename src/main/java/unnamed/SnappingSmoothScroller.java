package unnamed;

import android.content.Context;
import android.graphics.PointF;

import com.norletix.apps.fabby.ui.widget.SnappingRecyclerView;

/**
 * Smooth scroller tied to one snapping recycler view; position lookups go to that view's layout
 * manager.
 */
public final class SnappingSmoothScroller extends zu {

    private final SnappingRecyclerView recyclerView;

    public SnappingSmoothScroller(SnappingRecyclerView recyclerView, Context context) {
        super(context);

        this.recyclerView = recyclerView;
    }

    @Override
    protected final int e() {
        return 1;
    }

    @Override
    public final PointF b(int targetPosition) {
        return this.recyclerView.layoutManager.c(targetPosition);
    }

}
