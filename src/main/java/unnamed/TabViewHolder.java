/*
 * RecyclerView holder for one tab row: bind writes the tab's name and selection state into the
 * row. Clicks on the row go to a TabHolderClickListener built with this holder, the owning
 * EffectsFragment and the row view.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.norletix.core.ui.Tab;
import com.fabbyhair.android.R;

final class TabViewHolder extends RecyclerView.ViewHolder implements ItemBinder<Tab> {
    private final TextView tabText;

    TabViewHolder(EffectsFragment owner, View view) {
        super(view);
        this.tabText = (TextView) view.findViewById(R.id.tab);
        view.setOnClickListener(new TabHolderClickListener(this, owner, view));
    }

    @Override
    public final void bind(Tab tab) {
        // The row's activated state tracks the tab's selection.
        this.tabText.setText(tab.getName());
        this.itemView.setActivated(tab.isSelected());
    }
}
