/*
 * Handles selection of an effect position. If the effect is not already selected, it selects it
 * globally and updates the adapter so that only the chosen item is marked selected. It then
 * records the choice in the analytics prefs and an event, and raises the owner's per-tab selection
 * count.
 */
package unnamed;

import com.norletix.apps.fabby.analytic.Analytic;
import com.norletix.core.ui.Effect;

final class EffectSelectListener implements OnPositionSelectedListener {
    private final EffectsFragment owner;

    EffectSelectListener(EffectsFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onPositionSelected(final int position) {
        new StringBuilder(25).append("Item selected ").append(position);
        final Effect effect = owner.effectAdapter.getItem(position);
        // Selecting the current effect again does nothing, so it sends no analytics and adds no
        // count.
        if (!effect.isSelected()) {
            Effect.selectEffect(effect.getName(), effect.getTab());
            SelectableListAdapter adapter = owner.effectAdapter;
            // Only items whose flag changes are notified. For example, moving the selection from 2
            // to 5 rebinds just items 2 and 5.
            for (int i = 0; i < adapter.items.size(); i++) {
                Selectable item = (Selectable) adapter.items.get(i);
                if (item.isSelected() && i != position) {
                    item.setSelected(false);
                    adapter.notifyItemChanged(i);
                } else if (!item.isSelected() && i == position) {
                    item.setSelected(true);
                    adapter.notifyItemChanged(i);
                }
            }

            String tab = effect.getTab();
            AnalyticsPrefs prefs = Analytic.INSTANCE.screenTracker.getPrefs(owner.getContext());
            prefs.setEffectIndex(position);
            prefs.setEffectName(effect.getName());
            Analytic.INSTANCE.screenTracker.trackEffectUse(
                    "effect_select", position, effect.getName(), tab);
            // A tab missing from the map is read as 1, so its first effect selection stores 2.
            // TabSelectListener seeds each new tab with 1, which this code also raises to 2.
            Integer count = owner.tabSelectionCounts.containsKey(tab) ? owner.tabSelectionCounts.get(tab) : 1;
            int newCount = count + 1;
            owner.tabSelectionCounts.put(tab, newCount);
        }
    }
}
