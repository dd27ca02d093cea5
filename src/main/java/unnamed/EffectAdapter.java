/*
 * Selectable list adapter for effects. It inflates the effect item layout and wraps each view in
 * an EffectHolder tied to the owning fragment.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fabbyhair.android.R;
import com.norletix.core.ui.Effect;

final class EffectAdapter extends SelectableListAdapter<Effect, EffectHolder> {
    private final EffectsFragment owner;

    EffectAdapter(EffectsFragment owner) {
        this.owner = owner;
    }

    @Override
    public final EffectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the item view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_effect, parent, false);
        return new EffectHolder(owner, view);
    }
}
