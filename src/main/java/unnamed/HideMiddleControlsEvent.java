package unnamed;

/**
 * Asks the effects screen to fade out only its middle controls.
 */
public final class HideMiddleControlsEvent implements Event {
}
