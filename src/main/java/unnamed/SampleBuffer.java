/*
 * A five-slot float buffer with a level, count and write index, all starting at zero.
 */
package unnamed;

public final class SampleBuffer {
    public float level;
    public int count;
    public int index;
    public float[] values;

    SampleBuffer(int size) {
        this.level = 0.0F;
        this.count = 0;
        this.index = 0;
        this.values = new float[5];
    }
}
