/*
 * List view that settles items at its horizontal centre. A LinearSnapHelper, a
 * CenteredLayoutManager, a ScrollToSelectionListener and a SnapPositionScrollListener are all
 * wired up by initialize from each constructor. Scrolling to a position either moves an already
 * laid-out child straight to the centre or starts a SnappingSmoothScroller when the target is not
 * laid out.
 */
package com.norletix.apps.fabby.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import unnamed.CenteredLayoutManager;
import unnamed.OnPositionSelectedListener;
import unnamed.ScrollToSelectionListener;
import unnamed.SnapPositionScrollListener;
import unnamed.SnappingSmoothScroller;

public class SnappingRecyclerView extends RecyclerView {

  /**
   * Shared by every instance and created during class initialization, so it binds to the looper of
   * whichever thread first loads the class.
   */
  public final static Handler handler = new Handler();
  public LinearSnapHelper snapHelper;
  public CenteredLayoutManager layoutManager;
  public OnPositionSelectedListener scrollSnapListener;
  /**
   * Field initializers run after super() returns and before initialize(), so this is already set
   * when initialize registers it.
   */
  private RecyclerView.OnScrollListener scrollListener = new SnapPositionScrollListener(this);

  public SnappingRecyclerView(Context context, AttributeSet attributeSet) {
    super(context, attributeSet);
    initialize();
  }

  public SnappingRecyclerView(Context context, AttributeSet attributeSet, int styleAttribute) {
    super(context, attributeSet, styleAttribute);
    initialize();
  }

  private final void initialize() {
    snapHelper = new LinearSnapHelper();
    snapHelper.attachToRecyclerView(this);
    layoutManager = new CenteredLayoutManager(this, true);
    setLayoutManager(layoutManager);
    addOnLayoutChangeListener(new ScrollToSelectionListener(this));
    addOnScrollListener(scrollListener);
  }

  /**
   * Only the horizontal distance is used; the vertical scroll is always zero.
   */
  public final void snapToView(View view) {
    int distanceToCenter = distanceToCenter(view);
    smoothScrollBy(distanceToCenter, 0);
  }

  @Override public void smoothScrollToPosition(int position) {
    // findViewByPosition returns null when the item is not currently laid out, which selects the
    // smooth-scroller path.
    View targetView = getLayoutManager().findViewByPosition(position);
    if (null != targetView) {
      snapToView(targetView);
    } else {
      LinearSmoothScroller snappingScroller = new SnappingSmoothScroller(this, getContext());
      snappingScroller.setTargetPosition(position);
      layoutManager.startSmoothScroll(snappingScroller);
    }
  }

  /**
   * Signed pixel offset of the child's centre from this view's centre, with halves truncated by
   * integer division; e.g. left 300, width 200 in a 1000-wide list gives 300 + 100 - 500 = -100, a
   * scroll of 100 px to the left.
   */
  public final int distanceToCenter(View view) {
    int left = view.getLeft();
    int width = view.getWidth();
    left += (width / 2);
    left -= (getWidth() / 2);
    return left;
  }
}
