package unnamed;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

final class FlingRunnable implements Runnable {
    private final ScrollBehavior behavior;
    private final CoordinatorLayout parent;
    private final View child;

    FlingRunnable(ScrollBehavior behavior, CoordinatorLayout parent, View child) {
        this.behavior = behavior;
        this.parent = parent;
        this.child = child;
    }

    @Override
    public final void run() {
        // Stop without notifying if the view or the scroller is gone.
        if (this.child == null || this.behavior.scroller == null) {
            return;
        }
        // While the scroller is still moving, apply its current Y and repost for the next frame.
        // Once it stops, onFlingFinished runs once.
        if (this.behavior.scroller.computeScrollOffset()) {
            ScrollBehavior behavior = this.behavior;
            behavior.setHeaderOffset(this.parent, this.child, behavior.scroller.getCurrY());
            ViewCompat.postOnAnimation(this.child, this);
            return;
        }
        this.behavior.onFlingFinished(this.parent, this.child);
    }
}
