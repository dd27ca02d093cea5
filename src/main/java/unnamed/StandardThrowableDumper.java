/*
 * Prints only the stack trace through ErrorLogger.dumpStackTrace, the same as
 * SimpleThrowableDumper, with no suppressed entries.
 */
package unnamed;

import java.io.PrintWriter;

final class StandardThrowableDumper extends ThrowableDumper {
    StandardThrowableDumper() {
    }

    @Override
    public final void printThrowable(Throwable throwable, PrintWriter printWriter) {
        ErrorLogger.dumpStackTrace(throwable, printWriter);
    }
}
