package unnamed;

import android.os.Looper;

/**
 * Thread checks shared by the precondition helpers.
 */
public final class ThreadUtils {
    private ThreadUtils() {
    }

    /** True when called on the thread of the main looper. */
    public static boolean isMainThread() {
        return Looper.getMainLooper() == Looper.myLooper();
    }
}
