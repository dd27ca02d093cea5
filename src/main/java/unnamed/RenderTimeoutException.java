package unnamed;

/**
 * TaskRunner reports this as result code 101, distinct from plain failure.
 */
final class RenderTimeoutException extends Exception {
}
