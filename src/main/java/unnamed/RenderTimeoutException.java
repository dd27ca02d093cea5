package unnamed;

/**
 * No face was found in the image (engine status 101). TaskRunner reports this as result code 101,
 * distinct from plain failure.
 */
final class RenderTimeoutException extends Exception {
}
