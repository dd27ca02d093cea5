/*
 * Snaps the tab list to a clicked tab item and ignores clicks while the holder has no adapter
 * position.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.norletix.apps.fabby.ui.widget.SnappingRecyclerView;

final class TabHolderClickListener implements View.OnClickListener {
    private final TabViewHolder holder;
    private final View view;

    TabHolderClickListener(TabViewHolder holder, EffectsFragment owner, View view) {
        this.holder = holder;
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        // The cast requires the parent of the stored view to be the SnappingRecyclerView that
        // holds the tabs.
        if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
            ((SnappingRecyclerView) this.view.getParent()).snapToView(v);
        }
    }

}
