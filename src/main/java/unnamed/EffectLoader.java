/*
 * Starts exports on the AsyncTask thread pool and keeps each state in EXPORT_CACHE by key; cancel
 * raises the stop flag the task was given and drops the state from the cache.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.util.LruCache;

import com.norletix.core.FrameIterator;

public final class EffectLoader {
    /**
     * Capacity 1: each new put evicts the previous export, so only the latest key can be looked
     * up.
     */
    public static final LruCache<EffectKey, EffectLoadState> EXPORT_CACHE = new LruCache<EffectKey, EffectLoadState>(1);

    public final EffectLoadState session;

    public final void cancel() {
        session.cancelSignal.stopped = true;
        EXPORT_CACHE.remove(session.key);
    }

    public EffectLoader(EffectLoadState session) {
        this.session = session;
    }

    public static EffectKey startExport(Context context, FrameIterator frameIterator) {
        EffectLoadState state = new EffectLoadState();
        // The application context is passed so the task holds no reference to an Activity.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new EffectLoadTask(context.getApplicationContext(), frameIterator, state));
        EXPORT_CACHE.put(state.key, state);
        return state.key;
    }
}
