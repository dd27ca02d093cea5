package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.norletix.core.ui.Tab;
import com.fabbyhair.android.R;

/**
 * Shows one Tab per row; clicks go to TabHolderClickListener, which also gets the fragment passed
 * in here.
 */
final class TabViewHolder extends RecyclerView.ViewHolder implements ItemBinder<Tab> {
    private final TextView tabText;

    TabViewHolder(EffectsFragment orientationRequester, View parent) {
        super(parent);
        this.tabText = (TextView) parent.findViewById(R.id.tab);
        parent.setOnClickListener(new TabHolderClickListener(this, orientationRequester, parent));
    }

    @Override
    public final void bind(Tab tabState) {
        // tabState must be a Tab, or the cast throws ClassCastException; the row's activated state
        // tracks the tab's selection.
        Tab tab = (Tab) tabState;
        this.tabText.setText(tab.getName());
        this.itemView.setActivated(tab.isSelected());
    }
}
