/*
 * Immutable wrapper holding one Frame reference, which may be null.
 */
package unnamed;

public final class FrameHolder {
    public final Frame frame;

    public FrameHolder(Frame frame) {
        this.frame = frame;
    }
}
