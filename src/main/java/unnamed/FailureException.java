/*
 * Signals that frame processing ended with an unrecognized engine status.
 */
package unnamed;

final class FailureException extends Exception {
}
