package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Asks for a rating once a save or share is done: start() or reset() arms it, and finishAfter(ms)
 * or the next resume() (back from the share target) runs onCallback() on the main thread, which
 * posts one ResultEvent unless the app has been rated already.
 */
public final class CallbackTarget {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable runner = new CallbackRunner(this);
    private boolean armed;

    public CallbackTarget(Context context) {
        this.context = context.getApplicationContext();
    }

    public final void start() {
        this.armed = true;
    }

    /**
     * Drops a callback already scheduled and arms again.
     */
    public final void reset() {
        this.handler.removeCallbacks(this.runner);
        this.armed = true;
    }

    public final void resume() {
        if (this.armed) {
            this.handler.post(this.runner);
        }
    }

    public final void finishAfter(long delayMs) {
        if (this.armed) {
            this.handler.postDelayed(this.runner, delayMs);
        }
    }

    /**
     * Fires at most once per arming.
     */
    public final void onCallback() {
        if (!this.armed) {
            return;
        }
        this.armed = false;
        if (!AppPreferences.isRated(this.context)) {
            AppEventBus.DEFAULT.post(new ResultEvent(), false);
        }
    }
}
