/*
 * Bundles a fresh key, progress counter, cancel signal and LiveData result for one export;
 * EffectLoadTask writes to them on a worker thread while callers observe result.
 */
package unnamed;

import android.arch.lifecycle.MutableLiveData;
import android.support.v4.util.Pair;

import java.io.File;

/** Holds the load state shared with the background task. */
public final class EffectLoadState {
    public final EffectKey key;
    public final ExportProgress progress;
    public final ExportListener cancelSignal;
    public final MutableLiveData<Pair<File, String>> result;

    EffectLoadState() {
        key = new EffectKey();
        progress = new ExportProgress();
        cancelSignal = new ExportListener();
        result = new MutableLiveData<Pair<File, String>>();
    }
}
