/*
 * A RatingBar whose constructors each write 0.6 into the framework's private mTouchProgressOffset
 * field by reflection.
 */
package com.norletix.apps.fabby.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RatingBar;

import java.lang.reflect.Field;

public class OffsetRatingBar extends RatingBar {

  private final static String tag = OffsetRatingBar.class.getSimpleName();

  public OffsetRatingBar(Context context, AttributeSet attributeSet, int defStyleAttr) {
    super(context, attributeSet, defStyleAttr);
    applyTouchOffset();
  }

  public OffsetRatingBar(Context context, AttributeSet attributeSet) {
    super(context, attributeSet);
    applyTouchOffset();
  }

  public OffsetRatingBar(Context context) {
    super(context);
    applyTouchOffset();
  }

  private final void applyTouchOffset() {
    try {
      // For an OffsetRatingBar instance this climbs past RatingBar to AbsSeekBar, the class
      // declaring the field; getDeclaredField searches only that one class.
      Class<?> rbClass = getClass().getSuperclass().getSuperclass();
      Field mTouchOffset = rbClass.getDeclaredField("mTouchProgressOffset");
      mTouchOffset.setAccessible(true);
      // Written after super() returns, so it replaces whatever value the superclass constructors
      // left.
      mTouchOffset.set(this, 0.6f);
    } catch (Exception exception) {
      // Field not accessible; the default offset stays.
    }
  }
}
