/*
 * Watchdog that starts itself on construction and waits up to timeoutMillis on a one-count latch.
 * If nothing counts the latch down in time, or the wait is interrupted, it calls onTimeout on the
 * owner and sets timedOut.
 */
package unnamed;

import java.lang.ref.WeakReference;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

final class TimeoutThread extends Thread {
    /**
     * Held weakly so the watchdog doesn't keep its owner alive.
     */
    private WeakReference<TimeoutOwner> owner;
    private long timeoutMillis;
    public CountDownLatch latch;
    public boolean timedOut;

    public TimeoutThread(TimeoutOwner owner, long timeout) {
        this.owner = new WeakReference<>(owner);
        timeoutMillis = timeout;
        latch = new CountDownLatch(1);
        timedOut = false;
        start();
    }

    private final void notifyOwner() {
        TimeoutOwner timeoutOwner = owner.get();
        if (timeoutOwner != null) {
            timeoutOwner.onTimeout();
            // timedOut stays false when the owner was already collected.
            timedOut = true;
        }
    }

    @Override // java.lang.Thread, java.lang.Runnable
    public final void run() {
        try {
            if (!latch.await(timeoutMillis, TimeUnit.MILLISECONDS)) {
                notifyOwner();
            }
        } catch (InterruptedException e) {
            notifyOwner();
        }
    }
}
