/*
 * Forwards a button click to the effects panel of the fragment tagged "effects" in the given
 * EffectsActivity, and triggers that panel when it exists.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.view.View;

import com.norletix.apps.fabby.ui.EffectsActivity;

public final class EffectsButtonClickListener implements View.OnClickListener {
  private final EffectsActivity activity;

  public EffectsButtonClickListener(EffectsActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    Fragment fragment = activity.findFragment("effects");
    // instanceof also rejects a null lookup, so the click does nothing while no such fragment is
    // attached or its panel is unset.
    if (fragment instanceof EffectsFragment) {
      EffectsFragment effectsFragment = (EffectsFragment) fragment;
      if (effectsFragment.effectsPanel != null) {
        effectsFragment.effectsPanel.trigger();
      }
    }
  }
}
