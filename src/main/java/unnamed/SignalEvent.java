package unnamed;

/**
 * A bare signal; LatchEventListener counts its latch down on each one.
 */
public final class SignalEvent implements Event {
}
