package unnamed;

/**
 * Created by onEmailSent. Dispatch only logs that SMS auto-retrieval timed out.
 */
final class AutoRetrievalTimeoutListener implements Notifier {
    private final String message;

    AutoRetrievalTimeoutListener(String message) {
        this.message = message;
    }

    @Override
    public final void dispatch(VerificationCallbacks callbacks) {
        callbacks.onCodeAutoRetrievalTimeOut(this.message);
    }
}
