/*
 * Tells the list's scrollSnapListener the adapter position of the snapped view each time scrolling
 * comes to rest, skipping a position equal to the last one reported.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.norletix.apps.fabby.ui.widget.SnappingRecyclerView;

public final class SnapPositionScrollListener extends RecyclerView.OnScrollListener {

    private final SnappingRecyclerView recyclerView;

    /**
     * Starts at -1 so the first valid position found is reported.
     */
    private int lastPosition = -1;

    public SnapPositionScrollListener(SnappingRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView rv, int newState) {
        super.onScrollStateChanged(rv, newState);
        // Checks only when idle, and only when a listener is set.
        if (newState == RecyclerView.SCROLL_STATE_IDLE && this.recyclerView.scrollSnapListener != null) {
            // findSnapView returns null when there is nothing to snap to, and then nothing
            // changes.
            View snapView = this.recyclerView.snapHelper.findSnapView(this.recyclerView.getLayoutManager());
            if (snapView != null) {
                int position = this.recyclerView.getChildAdapterPosition(snapView);

                if (lastPosition != position) {
                    this.recyclerView.scrollSnapListener.onPositionSelected(position);
                }

                // Updated even when unchanged, so the next comparison uses the latest snapped
                // position.
                lastPosition = position;
            }
        }
    }

}
