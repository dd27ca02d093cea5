package unnamed;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Gives each thread its own date-time format (ISO-like, US digits), since DateFormat is not
 * thread-safe.
 */
final class DateFormatThreadLocal extends ThreadLocal<DateFormat> {
    @Override
    protected DateFormat initialValue() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
    }
}
