package unnamed;

import java.io.File;

/** Holds the load state shared with the background task. */
public final class EffectLoadState {
    /**
     * A fresh key per state, used to find it in EffectLoader's cache.
     */
    public final EffectKey key;
    public final ExportOptions progress;
    public final ExportListener cancelSignal;
    public final ag<my<File, String>> result;

    EffectLoadState() {
        key = new EffectKey();
        progress = new ExportOptions();
        cancelSignal = new ExportListener();
        result = new ag<my<File, String>>();
    }
}
