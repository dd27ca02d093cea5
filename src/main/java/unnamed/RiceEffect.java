/*
 * Effect subclass that keeps a plain int mode and forwards randomize requests for one layer group
 * to native calls keyed by the effect's tab and name.
 */
package unnamed;

import com.norletix.core.ui.Effect;

public class RiceEffect extends Effect {
    private int mode;

    public int getMode() {
        return mode;
    }

    public void setMode(int i) {
        mode = i;
    }

    /**
     * part 1 to 4 selects all layers, background, middleground or foreground. Any other value does
     * nothing.
     */
    public void randomize(int part) {
        // Every case returns right after its single native call, so one call randomizes exactly
        // one group.
        switch (part) {
            case 1:
                nativeRandomizeRiceAll(getTab(), getName());
                return;
            case 2:
                nativeRandomizeRiceBackground(getTab(), getName());
                return;
            case 3:
                nativeRandomizeRiceMiddleground(getTab(), getName());
                return;
            case 4:
                nativeRandomizeRiceForeground(getTab(), getName());
                return;
            default:
        }
    }
}
