package unnamed;

/**
 * Thrown inside an export when its ExportListener asks it to stop.
 */
public final class ExportCancelledException extends RuntimeException {
    public ExportCancelledException() {
        super("Export cancelled");
    }
}
