package unnamed;

/**
 * Created by onCodeSent with the string it received. Dispatch reports onCodeSent.
 */
final class AutoRetrievalSuccessListener implements Notifier {
    private final String verificationId;

    AutoRetrievalSuccessListener(String verificationId) {
        this.verificationId = verificationId;
    }

    @Override
    public final void dispatch(VerificationCallbacks callbacks) {
        VerificationToken token = new VerificationToken();
        callbacks.onCodeSent(this.verificationId, token);
    }
}
