/*
 * Delivers a finished task's result bundle to the progress activity when the final progress
 * animation ends or is cancelled. Nothing is delivered if the weakly held activity has already
 * been collected.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Bundle;

final class CompletionListener extends AnimatorListenerAdapter {
    private final ProgressHandler handler;
    private final Bundle resultData;

    CompletionListener(ProgressHandler handler, Bundle resultData) {
        this.handler = handler;
        this.resultData = resultData;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        this.deliverResult();
    }

    /**
     * Delivering on cancel too means the result still arrives when the animator is stopped early.
     */
    @Override
    public final void onAnimationCancel(Animator animation) {
        this.deliverResult();
    }

    private final void deliverResult() {
        ProgressActivity activity = this.handler.activityRef.get();
        if (activity != null) {
            activity.onTaskDone(resultData);
        }
    }
}
