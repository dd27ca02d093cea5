package unnamed;

/**
 * Created by onAutoRetrievalTimeout. Dispatch only logs that SMS auto-retrieval timed out.
 */
final class AutoRetrievalTimeoutListener implements Notifier {
    private final String verificationId;

    AutoRetrievalTimeoutListener(String verificationId) {
        this.verificationId = verificationId;
    }

    @Override
    public final void dispatch(VerificationCallbacks callbacks) {
        callbacks.onCodeAutoRetrievalTimeOut(this.verificationId);
    }
}
