package unnamed;

/**
 * Asks the effects screen to fade its top and middle controls back in.
 */
public final class ShowAllControlsEvent implements Event {
}
