package unnamed;

import androidx.viewpager2.widget.ViewPager2;

/**
 * The constructor ignores its ViewPager2 argument and keeps no reference to it.
 */
public final class PagerStateHelper extends yw {
public PagerStateHelper(ViewPager2 viewPager) {
}
}
