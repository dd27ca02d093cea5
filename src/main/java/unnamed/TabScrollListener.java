/*
 * Sends an analytics event naming the selected tab each time the user starts dragging the list
 * this listener is attached to.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;

import com.norletix.apps.fabby.analytic.Analytic;

import java.util.EnumSet;
import java.util.HashMap;

final class TabScrollListener extends RecyclerView.OnScrollListener {
    private final EffectsFragment owner;

    TabScrollListener(EffectsFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Only user drags are reported.
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            // getSelectedPosition gives the index of the selected tab, and that tab's id is sent
            // as tab_name.
            int tabIndex = this.owner.tabAdapter.getSelectedPosition();
            // A negative index means no tab is selected, and no event is sent.
            if (tabIndex >= 0) {
                String tabId = this.owner.tabAdapter.getItem(tabIndex).getId();
                AnalyticsTracker tracker = Analytic.INSTANCE.screenTracker;
                HashMap<String, String> params = new HashMap<>(1);
                params.put("tab_name", tabId);
                tracker.analytics.sendEvent("effects_list_moved",
                        params, EnumSet.of(AnalyticsTarget.ALL), true);
            }

        }
    }
}
