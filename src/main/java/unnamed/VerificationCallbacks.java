package unnamed;

import com.google.android.gms.common.logging.Logger;

/**
 * Listener of a phone number verification.
 */
public abstract class VerificationCallbacks {
    static final Logger logger = new Logger("PhoneAuthProvider");

    /** The number was verified at once or the code read automatically. */
    public abstract void onVerified(PhoneAuthCredential credential);

    public abstract void onFailed(Exception exception);

    /** The code was sent; by default nothing is done with it. */
    public void onCodeSent(String verificationId, VerificationToken token) {
    }

    public void onCodeAutoRetrievalTimeOut(String verificationId) {
        logger.i("Sms auto retrieval timed-out.");
    }
}
