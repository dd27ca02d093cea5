package unnamed;

/**
 * One run of the engine's video segmentation benchmark: its index, whether it succeeded, its total
 * duration and the four timed steps (ms), and the largest pixel difference and mean squared error
 * of the result.
 */
public final class Region {
    public int runIndex;
    public boolean success;
    public double duration;
    public double convertMaskDuration;
    public double readOnePixelDuration;
    public double readAllPixelsDuration;
    public double computeMseDuration;
    public double maxDiff;
    public double mse;
}
