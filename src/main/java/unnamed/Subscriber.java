package unnamed;

/**
 * Marker for objects that register with AppEventBus; their handler methods carry greenrobot's
 * {@code @Subscribe}.
 */
public interface Subscriber {
}
