/*
 * Effect subclass that adds nothing to Effect.
 */
package unnamed;

import com.norletix.core.ui.Effect;

public class SimpleEffect extends Effect {}
