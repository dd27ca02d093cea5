package unnamed;

import android.content.Context;

import com.norletix.core.FrameIterator;

final class EffectLoadTask implements Runnable {

    private Context context;
    private FrameIterator iterator;
    private EffectLoadState state;

    EffectLoadTask(Context context, FrameIterator iterator, EffectLoadState state) {
        this.context = context;
        this.iterator = iterator;
        this.state = state;
    }

    public final void run() {
        my result =
            AppUtils.exportFrameWithListeners(this.context,
                this.iterator, this.state.progress, this.state.cancelSignal);

        // Only a result with both parts set marks progress complete: current becomes total.
        if (result.a != null && result.b != null) {
            state.progress.current = state.progress.total;
        }

        // Published last, after progress has been set.
        state.result.a(result);
    }

}
