/*
 * Effect subclass that passes a background file path, with its tab and name, to
 * setEffectCustomBackground.
 */
package unnamed;

import com.norletix.core.ui.Effect;

public class CustomBackgroundEffect extends Effect {
    public void setCustomBackgroundPath(String fullPath) {
        setEffectCustomBackground(getTab(), getName(), fullPath);
    }
}
