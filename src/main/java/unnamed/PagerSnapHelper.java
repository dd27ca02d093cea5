package unnamed;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

public final class PagerSnapHelper extends yp {
private final ViewPager2 pager;
public PagerSnapHelper(ViewPager2 pager) { this.pager = pager; }

/**
 * Returning null skips the parent lookup whenever pager.c() is true.
 */
@Override
public final View a(ze layoutManager) {
if (pager.c()) {
return null;
}
return super.a(layoutManager);
}
}
