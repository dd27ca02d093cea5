/*
 * Maps an animator's 0-to-1 fraction onto a progress bar between two fixed values.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.widget.ProgressBar;

final class ProgressAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    private final ProgressBar bar;
    private final int startValue;
    private final int endValue;

    ProgressAnimatorListener(ProgressBar bar, int startValue, int endValue) {
        this.bar = bar;
        this.startValue = startValue;
        this.endValue = endValue;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        float percent = (Float)animation.getAnimatedValue();
        // With start 20, end 60 and fraction 0.5 this gives 20 + 40 * 0.5 = 40; the cast truncates
        // toward zero.
        int currentValue = (int)(startValue + (endValue - startValue) * percent);
        this.bar.setProgress(currentValue);
    }

    }
