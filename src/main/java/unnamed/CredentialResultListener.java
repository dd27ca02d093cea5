package unnamed;

/**
 * Created by onPhoneCredential. Dispatch calls onVerified on the first registered listener.
 */
final class CredentialResultListener implements Notifier {
    private final PhoneCredential credential;

    CredentialResultListener(PhoneCredential credential) {
        this.credential = credential;
    }

    @Override
    public final void dispatch(VerificationCallbacks callbacks) {
        callbacks.onVerified();
    }
}
