/*
 * Image button that, when clicked, hands a fresh ACTION_SEND intent to a ShareIntentHandler,
 * optionally restricted to one package named in XML. At construction the named package is looked
 * up through PackageManager. If it is not installed the button is disabled and drawn at 30%
 * opacity; otherwise it is enabled at full opacity.
 */
package com.norletix.apps.fabby.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import unnamed.ResourceIds;
import unnamed.ShareIntentHandler;

public class ShareButton extends ImageView implements View.OnClickListener {

  private static final String tag = ShareButton.class.getSimpleName();

  /**
   * Null when constructed without attributes or when the attribute is missing; null skips the
   * install check and leaves the intent without a target package.
   */
  private String packageName;

  public ShareIntentHandler listener;

  public ShareButton(Context context) {
    super(context);
    updateEnabledState();
  }

  public ShareButton(Context context, AttributeSet attributeSet) {
    super(context, attributeSet);
    TypedArray styledAttributes = context.getTheme().obtainStyledAttributes(attributeSet, ResourceIds.TERTIARY_IDS, 0, 0);
    try {
      packageName = styledAttributes.getString(ResourceIds.DISABLED);
    } catch (Exception noResolve) {
      // Any failure reading the attribute is swallowed and packageName stays null, so the button
      // behaves as a generic share.
      noResolve.toString();
    }
    styledAttributes.recycle();
    updateEnabledState();
  }

  private final void updateEnabledState() {
    boolean nextState = true;
    if (null != packageName) {
      try {
        // Only whether the lookup throws matters; the returned info is discarded.
        getContext().getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
      } catch (PackageManager.NameNotFoundException e) {
        nextState = false;
      }
    }
    setEnabled(nextState);
    if (nextState) setAlpha(1f);
    else setAlpha(0.3f);
    // The click listener is attached even when the button is disabled; onClick itself does not
    // check the enabled state.
    setOnClickListener(this);
  }

  @Override public void onClick(View view) {
    // Without a handler nothing happens; when passed on, the intent carries only the action and
    // the optional package.
    if (null != listener) {
      Intent shareIntent = new Intent(Intent.ACTION_SEND);
      if (null != packageName) shareIntent.setPackage(packageName);
      listener.onShare(this, shareIntent);
    }
  }
}
