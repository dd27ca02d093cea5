package unnamed;

import android.content.Context;

import androidx.viewpager2.widget.ViewPager2;

public final class PagerSmoothScroller extends xu {
private final ViewPager2 pager;
public PagerSmoothScroller(ViewPager2 pager, Context context) {
super(context);
this.pager = pager;
}

/**
 * Fills both output slots with the same distance derived from pager.d.
 */
@Override
protected final void a(zz state, int[] outputDistance) {
int currentPagePx = pager.d;
// A value of -1 means no override applies.
if (currentPagePx == -1) {
// 值为 -1 时使用默认计算。
super.a(state, outputDistance);
return;
}
// When pager.b.a is 0, the page size is width minus left and right padding; otherwise it is height
// minus top and bottom padding.
int pageSizePx = pager.b.a == 0
? pager.getWidth() - pager.getPaddingLeft() - pager.getPaddingRight()
: pager.getHeight() - pager.getPaddingTop() - pager.getPaddingBottom();

// For example, width 1080 with no padding and pager.d of 2 gives 2160.
outputDistance[0] = pageSizePx * currentPagePx;
outputDistance[1] = pageSizePx * currentPagePx;
}
}
