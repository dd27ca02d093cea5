package unnamed;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;

/**
 * The credential or e-mail of a sign-in or link already belongs to another account. A phone
 * link failure carries the credential that can sign in to that account.
 */
public final class AccountExistsException extends ApiException {
    private final PhoneAuthCredential updatedCredential;

    public AccountExistsException(Status status, PhoneAuthCredential updatedCredential) {
        super(status);
        this.updatedCredential = updatedCredential;
    }

    public PhoneAuthCredential getUpdatedCredential() {
        return this.updatedCredential;
    }
}
