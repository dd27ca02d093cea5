/*
 * Prints a throwable's stack trace followed by any suppressed throwables recorded for it in a
 * SuppressedRegistry, which keys them by object identity through ThrowableRef.
 */
package unnamed;

import java.io.PrintWriter;
import java.lang.ref.Reference;
import java.util.List;

final class SuppressedAwareDumper extends ThrowableDumper {
    private final SuppressedRegistry registry = new SuppressedRegistry();

    @Override
    public final void printThrowable(Throwable throwable, PrintWriter printWriter) {
        List<Throwable> list;
        ErrorLogger.dumpStackTrace(throwable, printWriter);
        SuppressedRegistry suppressedRegistry = this.registry;
        // Entries whose throwable has been collected are purged first; remove finds each polled
        // reference because a ThrowableRef equals itself and keeps its hash after being cleared.
        for (Reference poll = suppressedRegistry.referenceQueue.poll(); poll != null; poll = suppressedRegistry.referenceQueue.poll()) {
            suppressedRegistry.suppressedByThrowable.remove(poll);
        }
        // A lookup key with no queue; it matches a stored key only when both refer to this same
        // throwable object.
        ThrowableRef throwableRef = new ThrowableRef(throwable, null);
        list = suppressedRegistry.suppressedByThrowable.get(throwableRef);
        if (list != null) {
            // Iteration holds the list's lock, so writers that also lock it cannot change it
            // mid-print.
            synchronized (list) {
                for (Throwable suppressed : list) {
                    printWriter.print("Suppressed: ");
                    ErrorLogger.dumpStackTrace(suppressed, printWriter);
                }
            }
        }
    }
}
