/*
 * When a tab is selected, selects it globally, saves its id in the analytics prefs and tracks the
 * tab change. The first time a tab is seen, it also seeds the owner's per-tab count with 1.
 */
package unnamed;

import com.norletix.apps.fabby.analytic.Analytic;
import com.norletix.core.ui.Tab;

final class TabSelectListener implements OnPositionSelectedListener {
    private final EffectsFragment owner;

    TabSelectListener(EffectsFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onPositionSelected(int position) {
        Tab tab = this.owner.tabAdapter.getItem(position);
        Tab.selectTab(tab.getId());
        String tabId = tab.getId();
        Analytic.INSTANCE.screenTracker.getPrefs(this.owner.getContext()).setTabName(tabId);
        Analytic.INSTANCE.screenTracker.trackTabChange(tabId, true);
        // Existing counts are kept, so selecting a tab again never resets what
        // EffectSelectListener has added.
        if (!this.owner.tabSelectionCounts.containsKey(tabId)) {
            this.owner.tabSelectionCounts.put(tabId, 1);
        }

    }
}
