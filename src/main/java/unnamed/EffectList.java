/*
 * Holds a mutable list of effects and tests whether it holds one effect of a given type.
 */
package unnamed;

import com.norletix.core.ui.Effect;

import java.util.List;

/**
* Wraps a list of {@link Effect Effects}.
*/
public final class EffectList {

    public List<Effect> effects;

    public EffectList(List<Effect> effects) {
        this.effects = effects;
    }

    public final boolean isSingleInstanceOf(Class<?> clazz) {
        // False for a null list, an empty one or one with two or more elements.
        return effects != null && 1 == effects.size() && clazz.isInstance(effects.get(0));
    }

}
