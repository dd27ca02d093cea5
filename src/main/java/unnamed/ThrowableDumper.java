/*
 * Base type for the dumpers, each of which writes a throwable to a PrintWriter in its own way.
 */
package unnamed;

import java.io.PrintWriter;

abstract class ThrowableDumper {
    public abstract void printThrowable(Throwable th, PrintWriter printWriter);

    ThrowableDumper() {
    }
}
