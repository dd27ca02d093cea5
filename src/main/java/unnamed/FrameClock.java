/*
 * One process-wide static timestamp, unsynchronized, with no methods.
 */
package unnamed;

public final class FrameClock {

    public static long lastTimestamp;

}
