package unnamed;

/**
 * Marker for the results a {@link ResultListener} is handed.
 */
public interface ProcessResult {
}
