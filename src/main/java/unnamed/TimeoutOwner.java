package unnamed;

/**
 * Told by a TimeoutThread when its wait ran out before the latch was counted down.
 */
public interface TimeoutOwner {
    void onTimeout();
}
