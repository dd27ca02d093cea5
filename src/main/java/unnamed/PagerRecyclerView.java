package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.accessibility.AccessibilityEvent;

import androidx.viewpager2.widget.ViewPager2;

public final class PagerRecyclerView extends RecyclerView {
private final ViewPager2 pager;

public PagerRecyclerView(ViewPager2 pager, Context context) {
super(context);
this.pager = pager;
}

/**
 * Reports the pager as the source, with pager.a as both the from and the to index.
 */
@Override
public final void onInitializeAccessibilityEvent(AccessibilityEvent event) {
super.onInitializeAccessibilityEvent(event);
event.setFromIndex(pager.a);
event.setToIndex(pager.a);
event.setSource(pager);
event.setClassName(pager.getAccessibilityClassName());
}

/**
 * While pager.c is false, touches are neither handled nor intercepted, so the list cannot be
 * dragged.
 */
@Override
public final boolean onTouchEvent(MotionEvent e) { return pager.c && super.onTouchEvent(e); }
@Override
public final boolean onInterceptTouchEvent(MotionEvent e) { return pager.c && super.onInterceptTouchEvent(e); }
}
