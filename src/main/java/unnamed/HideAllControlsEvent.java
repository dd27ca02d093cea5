package unnamed;

/**
 * Asks the effects screen to fade out its top and middle controls, e.g. while the user looks at the preview alone.
 */
public final class HideAllControlsEvent implements Event {
}
