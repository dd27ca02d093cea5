/*
 * Forwards clicks on an effect item view to its holder's onItemClick, so EffectHolder's override
 * decides what the click does.
 */
package unnamed;

import android.view.View;

final class HolderClickListener implements View.OnClickListener {
    private final BaseEffectHolder holder;

    HolderClickListener(BaseEffectHolder holder, EffectsFragment owner) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        holder.onItemClick(v);
    }
}
