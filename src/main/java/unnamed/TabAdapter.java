package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fabbyhair.android.R;

/**
 * Tab list adapter. Rows inflate view_tab without attaching it to the parent, and are bound by
 * TabViewHolder.
 */
final class TabAdapter extends SelectableListAdapter {
    private final EffectsFragment owner;

    TabAdapter(EffectsFragment owner) {
        this.owner = owner;
    }

    @Override
    public final aab a(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_tab, parent, false);
        return new TabViewHolder(owner, view);
    }
}
