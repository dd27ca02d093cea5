/*
 * Compound button built from an inflated layout holding a thumbnail image and a label, both
 * exposed as public fields for callers to fill. Text and text colour may come from XML attributes.
 * The rounded outline is rebuilt on every size change, and the thumbnail is shown or hidden with
 * fade animations.
 */
package com.norletix.apps.fabby.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fabbyhair.android.R;

import unnamed.AppUtils;
import unnamed.ResourceIds;
import unnamed.RoundRectOutlineProvider;

public class RiceButton extends FrameLayout {

  public ImageView thumbnailView;
  public TextView textView;

  /**
   * Only constructors taking an AttributeSet exist; both run init after super.
   */
  public RiceButton(Context context, AttributeSet attributeSet) {
    super(context, attributeSet);
    init(context, attributeSet);
  }

  public RiceButton(Context context, AttributeSet attributeSet, int defStyleAttr) {
    super(context, attributeSet, defStyleAttr);
    init(context, attributeSet);
  }

  private final void init(Context context, AttributeSet attributeSet) {
    inflate(context, R.layout.view_rice_button, this);
    thumbnailView = findViewById(R.id.rice_button_thumbnail);
    textView = findViewById(R.id.rice_button_text);
    TypedArray styledAttributes = context.getTheme()
        .obtainStyledAttributes(attributeSet, ResourceIds.SECONDARY_IDS, 0, 0);
    // Without the attribute the label keeps whatever text the inflated layout gives it.
    if (styledAttributes.hasValue(ResourceIds.AUTO)) textView.setText(styledAttributes.getString(ResourceIds.AUTO));
    // The colour is applied only when the attribute is present; colorAccent is only the getColor
    // fallback.
    if (styledAttributes.hasValue(ResourceIds.ENABLED)) textView.setTextColor(styledAttributes.getColor(ResourceIds.ENABLED, context.getResources().getColor(R.color.colorAccent)));
    styledAttributes.recycle();
  }

  @Override protected void onSizeChanged(int w, int h, int ow, int oh) {
    super.onSizeChanged(w, h, ow, oh);
    // The provider is built with the new width and height, so a fresh one is installed each time
    // the size changes.
    setOutlineProvider(new RoundRectOutlineProvider(w, h));
  }

  public final void setThumbnailVisible(boolean visible) {
    // Fade-in uses an explicit 100 ms duration; fade-out uses whatever AppUtils.fadeOut applies.
    if (visible) AppUtils.fadeInWithDuration(thumbnailView, 100L);
    else AppUtils.fadeOut(thumbnailView);
  }
}
