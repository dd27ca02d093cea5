/*
 * A horizontal LinearLayoutManager that, while centering is on, reports half the RecyclerView's
 * width as both its left and right padding.
 */
package unnamed;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import java.lang.ref.WeakReference;

public final class CenteredLayoutManager extends LinearLayoutManager {

    /**
     * Held weakly so the manager does not keep the RecyclerView alive; once it is collected the
     * padding falls back to 0.
     */
    private WeakReference<RecyclerView> recyclerView;
    private boolean centerEnabled;

    public CenteredLayoutManager(RecyclerView recyclerView, boolean reverseLayout) {
        super(recyclerView.getContext(), HORIZONTAL, false);

        // With centering off, the superclass padding would be used instead.
        this.centerEnabled = true;

        recyclerView.getContext();

        this.recyclerView = new WeakReference<RecyclerView>(recyclerView);
    }

    public final void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
    }

    public final int getPaddingLeft() {
        return this.centerEnabled ? this.computeCenterOffset() : super.getPaddingLeft();
    }

    public final int getPaddingRight() {
        return this.centerEnabled ? this.computeCenterOffset() : super.getPaddingRight();
    }

    private final int computeCenterOffset() {
        RecyclerView rv = this.recyclerView.get();
        // Example: a 1080-pixel-wide list gives 540 on each side, and integer division drops the
        // half pixel of an odd width.
        return rv != null ? rv.getWidth() / 2 : 0;
    }

}
