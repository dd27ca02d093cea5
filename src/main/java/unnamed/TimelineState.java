/*
 * Per-timeline counters with a timestamp, a frame count and a five-slot SampleBuffer; label and
 * kind are always null and 0.
 */
package unnamed;

public final class TimelineState {
    public final String label;
    public final int kind;
    public long timestamp;
    public int frameCount;
    public SampleBuffer samples;

    public TimelineState() {
        this(null, 0);
    }

    private TimelineState(String label, int kind) {
        this.label = null;
        this.timestamp = 0L;
        this.frameCount = 0;
        this.kind = 0;
        samples = new SampleBuffer(5);
    }
}
