/*
 * Runs one export on a worker thread: AppUtils.exportFrameWithListeners receives the shared
 * progress and cancel objects, and its file and string pair is posted to the shared result.
 */
package unnamed;

import android.content.Context;
import android.support.v4.util.Pair;

import com.norletix.core.FrameIterator;

import java.io.File;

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
        Pair<File, String> result =
            AppUtils.exportFrameWithListeners(this.context,
                this.iterator, this.state.progress, this.state.cancelSignal);

        if (result.first != null && result.second != null) {
            // Progress is forced to its max only when both parts are present.
            state.progress.progress = state.progress.max;
        }

        // postValue, not setValue, because run executes off the main thread; a pair with null
        // parts is posted too.
        state.result.postValue(result);
    }

}
