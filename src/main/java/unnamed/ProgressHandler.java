/*
 * Main-thread handler that holds ProgressActivity weakly. Message 1 polls progress, animates the
 * bar toward it and reschedules itself every 50 ms until the maximum is reached. Message 2
 * switches to finish mode and sends one poll at once carrying the result, which reaches onTaskDone
 * when the bar animation finishes, or directly if no animation is needed.
 */
package unnamed;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ProgressBar;

import java.lang.ref.WeakReference;

final class ProgressHandler extends Handler {
    public WeakReference<ProgressActivity> activityRef;
    private ValueAnimator animator;
    /**
     * Once set, every poll aims at the maximum and hands the result over at the end.
     */
    private boolean finishRequested;

    ProgressHandler(ProgressActivity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    public final void handleMessage(Message msg) {
        ProgressActivity activity = this.activityRef.get();
        if (activity != null) {
            switch (msg.what) {
                case 1:
                    ProgressBar progressBar = activity.progressBar;
                    int maxProgress = activity.getMaxProgress();
                    int finalProgress = this.finishRequested ? maxProgress : activity.getProgressDone();
                    // Scales task progress to the bar's range: bar max 100 with 3 of 12 done gives
                    // 300 / 12 = 25.
                    int endValue = (int)((float)(progressBar.getMax() * finalProgress) / maxProgress);
                    int startValue = progressBar.getProgress();
                    if (startValue < endValue) {
                        // A single animator is reused: a running one is cancelled and its old
                        // update listeners are dropped, so only the new range drives the bar.
                        if (this.animator != null) {
                            this.animator.cancel();
                            this.animator.removeAllUpdateListeners();
                        } else {
                            this.animator = ObjectAnimator.ofFloat(0.0f, 1.0f);
                            this.animator.setDuration(150L);
                        }

                        this.animator.addUpdateListener(new ProgressAnimatorListener(progressBar, startValue, endValue));
                        if (this.finishRequested) {
                            Bundle data = msg.getData();
                            this.animator.addListener(new CompletionListener(this, data));
                        }

                        this.animator.start();
                    } else if (this.finishRequested) {
                        activity.onTaskDone(msg.getData());
                    }

                    // Polling stops once the target reaches the maximum or the activity is
                    // finishing.
                    if (!activity.isFinishing() && finalProgress < maxProgress) {
                        this.sendEmptyMessageDelayed(1, 50L);
                    }
                    break;
                case 2:
                    this.finishRequested = true;
                    // Pending polls are dropped so that the next poll is this one, carrying the
                    // result data.
                    this.removeMessages(1);
                    Message pollMessage = Message.obtain(this, 1);
                    pollMessage.setData(msg.getData());
                    this.sendMessage(pollMessage);
            }
        }

    }

}
