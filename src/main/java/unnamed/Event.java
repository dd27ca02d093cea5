package unnamed;

/**
 * Marker for the objects posted through AppEventBus.
 */
public interface Event {
}
