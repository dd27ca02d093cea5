/*
 * Signals that the engine asked for the frame to be retried (status 100).
 */
package unnamed;

final class RetryException extends Exception {
}
