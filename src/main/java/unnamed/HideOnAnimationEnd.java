/*
 * Animator listener that sets the view to INVISIBLE when the animation ends, so the view keeps its
 * layout space but is no longer drawn.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public final class HideOnAnimationEnd extends AnimatorListenerAdapter {
  private final View view;

  public HideOnAnimationEnd(View view) {
    super();
    this.view = view;
  }

  @Override
  public final void onAnimationEnd(Animator animation) {
    view.setVisibility(View.INVISIBLE);
  }
}
