/*
 * Scrolls the owner's list horizontally by the distance SnappingRecyclerView.distanceToCenter
 * gives for the stored view, with zero vertical offset.
 */
package unnamed;

import android.view.View;

import com.norletix.apps.fabby.ui.widget.SnappingRecyclerView;

final class ScrollToViewTask implements Runnable {

    private final ScrollToSelectionListener owner;
    private final View view;

    ScrollToViewTask(ScrollToSelectionListener owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    public final void run() {
        SnappingRecyclerView rv = this.owner.recyclerView;
        rv.scrollBy(rv.distanceToCenter(this.view), 0);
    }

}
