/*
 * Asks the render engine to draw a new frame each time the progress of a seek bar using this
 * listener changes. Starting and stopping a touch need no handling.
 */
package unnamed;

import android.widget.SeekBar;

import com.norletix.core.RenderEngine;

final class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
    private final EffectsFragment owner;

    SeekBarChangeListener(EffectsFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress,
                                        boolean fromUser) {
        int value = seekBar.getMax();
        if (seekBar == this.owner.firstSeekBar || seekBar == this.owner.secondSeekBar) {
        }
        RenderEngineManager.getEngine();
        RenderEngine.requestRender();
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
