/*
 * Notifier that hands a completed phone credential to the listener's onVerified callback when
 * NotifyRunnable dispatches it.
 */
package unnamed;

final class CredentialResultListener implements Notifier {
    private final PhoneAuthCredential credential;

    CredentialResultListener(PhoneAuthCredential credential) {
        this.credential = credential;
    }

    @Override
    public final void dispatch(VerificationCallbacks callbacks) {
        callbacks.onVerified(this.credential);
    }
}
