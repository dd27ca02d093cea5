/*
 * After each layout, stretches the owner's footer view so that header and footer together fill the
 * parent's height. A footer that is already at least that tall is left alone.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

public final class ResizeOnLayoutListener implements View.OnLayoutChangeListener {
    private final KeyboardLayoutHost owner;

    public ResizeOnLayoutListener(KeyboardLayoutHost owner) {
        this.owner = owner;
    }

    @Override
    public final void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        int parentHeight = v.getHeight();
        int headerViewHeight = KeyboardLayoutHost.getHeaderView(owner).getHeight();
        int footerViewHeight = KeyboardLayoutHost.getFooterView(owner).getHeight();
        // A zero height means that view has not been measured yet, so nothing is changed.
        if (headerViewHeight == 0 || footerViewHeight == 0) {
            return;
        }
        int availableSpaceForFooter = parentHeight - headerViewHeight;
        // With parent 1000 and header 300, a 500 footer grows to 700 and a layout pass is
        // requested; an 800 footer keeps its height.
        if (footerViewHeight < availableSpaceForFooter) {
            ViewGroup.LayoutParams footerLp = KeyboardLayoutHost.getFooterView(owner).getLayoutParams();
            footerLp.height = availableSpaceForFooter;
            KeyboardLayoutHost.getFooterView(owner).setLayoutParams(footerLp);
            KeyboardLayoutHost.getFooterView(owner).requestLayout();
        }
    }
}
