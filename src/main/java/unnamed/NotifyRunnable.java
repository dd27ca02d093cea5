/*
 * Applies a notifier to the first listener of its stub's operation while holding the lock on the
 * listener list. Nothing is dispatched when the list is empty.
 */
package unnamed;

final class NotifyRunnable implements Runnable {
    private final AuthCallbackStub owner;
    private final Notifier listener;

    NotifyRunnable(AuthCallbackStub owner, Notifier listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public final void run() {
        synchronized (this.owner.operation.listeners) {
            if (!this.owner.operation.listeners.isEmpty()) {
                // Only element 0 receives the event. Any further listeners in the list are not
                // notified.
                this.listener.dispatch((VerificationCallbacks) this.owner.operation.listeners.get(0));
            }
        }
    }
}
