/*
 * One deferred event that a NotifyRunnable applies to a VerificationCallbacks listener.
 */
package unnamed;

interface Notifier {
    void dispatch(VerificationCallbacks callbacks);
}
