package unnamed;

/**
 * Forwards every event to the handlers found for the target's class, with the target as receiver.
 */
final class ReflectiveListener implements w {
    private final Object target;
    private final cr invoker;

    ReflectiveListener(Object target) {
        this.target = target;
        // Callbacks are looked up once per target class.
        this.invoker = p.a.b(this.target.getClass());
    }

    @Override
    public final void a(y sender, u event) {
        this.invoker.a(sender, event, this.target);
    }
}
