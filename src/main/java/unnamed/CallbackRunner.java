/*
 * Adapts a callback target to Runnable, so running this object calls the target's onCallback.
 */
package unnamed;

public final class CallbackRunner implements Runnable {
    private final CallbackTarget target;

    public CallbackRunner(CallbackTarget target) {
        this.target = target;
    }

    @Override
    public final void run() {
        this.target.onCallback();
    }
}
