/*
 * After a layout with a non-empty size, brings the selected item into view. The position comes
 * from the adapter when it is a SelectionProvider and is clamped to the item range. If that item's
 * view exists, a ScrollToViewTask is posted and the listener removes itself; otherwise one
 * ScrollToPositionTask is posted so a later layout can find the view.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.norletix.apps.fabby.ui.widget.SnappingRecyclerView;

public final class ScrollToSelectionListener implements View.OnLayoutChangeListener {

    public final SnappingRecyclerView recyclerView;

    /**
     * Limits the position fallback to one post; nothing in this class sets it back to false.
     */
    private boolean scrollRequested;

    public ScrollToSelectionListener(SnappingRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public final void onLayoutChange(
        View view,
        int left,
        int top,
        int right,
        int bottom,
        int oldLeft,
        int oldTop,
        int oldRight,
        int oldBottom) {
        StringBuilder sb = new StringBuilder(47);
        sb.append(left);
        sb.append(" ");
        sb.append(top);
        sb.append(" ");
        sb.append(right);
        sb.append(" ");
        sb.append(bottom);

        // Zero or negative width or height means there is nothing laid out yet; the next layout
        // change tries again.
        if (right - left <= 0 || bottom - top <= 0) {
            return;
        }

        RecyclerView.Adapter adapter = this.recyclerView.getAdapter();
        int selected;
        if (adapter instanceof SelectionProvider) {
            selected = ((SelectionProvider) adapter).getSelectedPosition();
        } else {
            // Adapters without selection info start at the first item.
            selected = 0;
        }
        // A -1 from getSelectedPosition (nothing selected) becomes 0. Example: with 5 items a
        // selection of 7 becomes 4. With an empty adapter, 0 is not below the count, so selected
        // ends as -1.
        if (selected < 0) {
            selected = 0;
        } else if (adapter.getItemCount() <= selected) {
            selected = adapter.getItemCount() - 1;
        }
        View target = this.recyclerView.getLayoutManager().findViewByPosition(selected);
        if (target != null) {
            StringBuilder sb2 = new StringBuilder(50);
            sb2.append("Scrolling to view by VIEW at position: ");
            sb2.append(selected);
            // Posted rather than run now, so the scroll happens after this layout callback
            // returns.
            SnappingRecyclerView.handler.post(new ScrollToViewTask(this, target));
            // Removed only on this path, so after a position scroll the listener stays attached
            // until a later layout finds the view.
            this.recyclerView.removeOnLayoutChangeListener(this);
        } else {
            boolean requested = this.scrollRequested;
            StringBuilder sb3 = new StringBuilder(67);
            sb3.append("Scrolling to view by POSITION: ");
            sb3.append(selected);
            sb3.append(", scroll requested: ");
            sb3.append(requested);
            if (!this.scrollRequested) {
                this.scrollRequested = true;
                SnappingRecyclerView.handler.post(new ScrollToPositionTask(this, selected));
            }
        }
    }

}
