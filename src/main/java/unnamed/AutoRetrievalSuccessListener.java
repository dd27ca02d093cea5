package unnamed;

/**
 * Created by onProviderId with the string it received. Dispatch reports onCodeSent.
 */
final class AutoRetrievalSuccessListener implements Notifier {
    private final String smsCode;

    AutoRetrievalSuccessListener(String smsCode) {
        this.smsCode = smsCode;
    }

    @Override
    public final void dispatch(VerificationCallbacks callbacks) {
        VerificationToken token = new VerificationToken();
        callbacks.onCodeSent(this.smsCode, token);
    }
}
