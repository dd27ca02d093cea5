/*
 * Mutable holder for one millisecond time value, with no synchronization.
 */
package unnamed;

public final class TimeHolder {
public long timeMillis;
}
