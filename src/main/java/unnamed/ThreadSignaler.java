/*
 * Marks a GL thread exited and wakes every thread waiting on this object's monitor.
 */
package unnamed;

final class ThreadSignaler {

    public final synchronized void markExited(GLThread thread) {
        thread.exited = true;
        notifyAll();
    }
}
