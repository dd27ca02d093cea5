package unnamed;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;

/**
 * Turns the status of a failed auth call into the exception its task fails with.
 */
final class AuthResults {
    /** The e-mail already belongs to another account. */
    static final int EMAIL_ALREADY_IN_USE = 17007;
    /** An account with this e-mail exists under another sign-in method. */
    static final int ACCOUNT_EXISTS_WITH_DIFFERENT_CREDENTIAL = 17012;
    /** The credential already belongs to another account. */
    static final int CREDENTIAL_ALREADY_IN_USE = 17025;

    private AuthResults() {
    }

    static Exception toException(Status status) {
        return toExceptionWithCredential(status, null);
    }

    /**
     * Collisions give an AccountExistsException carrying the credential; other failures an
     * ApiException with the status.
     */
    static Exception toExceptionWithCredential(Status status, PhoneAuthCredential credential) {
        switch (status.getStatusCode()) {
            case EMAIL_ALREADY_IN_USE:
            case ACCOUNT_EXISTS_WITH_DIFFERENT_CREDENTIAL:
            case CREDENTIAL_ALREADY_IN_USE:
                return new AccountExistsException(status, credential);
            default:
                return new ApiException(status);
        }
    }

    static Exception fromStatus(Status status) {
        return toException(status);
    }
}
