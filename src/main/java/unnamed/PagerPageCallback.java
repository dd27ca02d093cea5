package unnamed;

import androidx.viewpager2.widget.ViewPager2;

/**
 * Forwards page selection to the pager only when the position actually changes.
 */
public final class PagerPageCallback extends PageChangeCallback {
private final ViewPager2 pager;
public PagerPageCallback(ViewPager2 pagerRef) { pager = pagerRef; }

@Override
public final void onPageSelected(int position) {
// Reselecting the same position returns here, so pager.a() runs only on a real change.
if (pager.a == position) {
return;
}
pager.a = position;
pager.a();
}
}
