/*
 * Selectable list adapter for tabs. It inflates the tab item layout and wraps each view in a
 * TabViewHolder tied to the owning fragment.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fabbyhair.android.R;
import com.norletix.core.ui.Tab;

final class TabAdapter extends SelectableListAdapter<Tab, TabViewHolder> {
    private final EffectsFragment owner;

    TabAdapter(EffectsFragment owner) {
        this.owner = owner;
    }

    @Override
    public final TabViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_tab, parent, false);
        return new TabViewHolder(owner, view);
    }
}
