package unnamed;

/**
 * Receives a finished {@link ProcessResult}.
 */
public interface ResultListener {
    void apply(ProcessResult result);
}
