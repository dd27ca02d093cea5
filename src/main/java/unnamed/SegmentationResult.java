/*
 * Plain mutable result record: detected regions, success and cancel flags, and a confidence value.
 */
package unnamed;

import java.util.List;

public final class SegmentationResult {
    public List<Region> regions;
    public boolean succeeded;
    public boolean cancelled;
    public double confidence;
}
