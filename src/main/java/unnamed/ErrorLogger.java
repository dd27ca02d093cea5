package unnamed;

import android.os.Build;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Writes caught throwables to the log. The trace is printed through a {@link ThrowableDumper}
 * chosen once for the platform: where the runtime prints suppressed throwables itself the plain
 * trace is enough, otherwise the suppressed ones are added from the {@link SuppressedRegistry}.
 */
public final class ErrorLogger {
    private static final String TAG = "ErrorLogger";

    public static final ErrorLogger INSTANCE = new ErrorLogger(createDumper());

    private final ThrowableDumper dumper;

    private ErrorLogger(ThrowableDumper dumper) {
        this.dumper = dumper;
    }

    private static ThrowableDumper createDumper() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Throwable.printStackTrace already lists suppressed throwables from API 19 on.
            return new StandardThrowableDumper();
        }
        try {
            return new SuppressedAwareDumper();
        } catch (Throwable t) {
            return new SimpleThrowableDumper();
        }
    }

    /** Logs the throwable with its full stack trace. */
    public void log(Throwable throwable) {
        StringWriter buffer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(buffer);
        dumper.printThrowable(throwable, printWriter);
        printWriter.flush();
        Log.e(TAG, buffer.toString());
    }

    /** Prints the throwable's own stack trace into the writer. */
    public static void dumpStackTrace(Throwable throwable, PrintWriter printWriter) {
        throwable.printStackTrace(printWriter);
    }
}
