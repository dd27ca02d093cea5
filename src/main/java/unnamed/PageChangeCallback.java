/*
 * Empty callbacks for page scrolling and selection; subclasses override only the ones they need.
 */
package unnamed;

/**
 * 页面变化回调。
 */

public class PageChangeCallback {

public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

public void onPageSelected(int position) { }

public void onPageScrollStateChanged(int state) { }
}
