/*
 * Links a phone credential to the current user and also handles the service's
 * status-with-credential reply: execute sends the credential with the user's cached token, and
 * doResolve delivers the rebuilt user on success. onStatusWithCredential turns a failure that
 * carries a credential into a failure that keeps that credential.
 */
package unnamed;

import com.google.android.gms.common.api.Status;

final class PhoneLinkOperation extends AuthOperation<Object, CallbackBundle> implements StatusCredentialCallback {
    private final PhoneAuthCredential phoneCredential;

    public PhoneLinkOperation(PhoneAuthCredential phoneCredential) {
        super(2);
        this.phoneCredential = AppUtils.checkNotNull(phoneCredential, "credential cannot be null");
        // Registers itself to receive status-with-credential replies.
        this.phoneCallback = this;
    }

    @Override
    public final void execute() {
        this.service.linkPhone(this.user.getCachedToken(), this.phoneCredential, this.callbackStub);
    }

    @Override
    public final void doResolve() {
        FirebaseUser firebaseUser = FirebaseAuthClient.createUser(this.app, this.userInfo);
        this.callback.onTokenUpdated(this.tokenResponse, firebaseUser);
        deliverResult(new SignInResult(firebaseUser));
    }

    @Override
    public final void onStatusWithCredential(Status status, PhoneAuthCredential phoneAuthCredential) {
        boolean isExpectedType = true;
        // Only response type 2 is accepted here; any other value fails the state check, with the
        // value in the message.
        if (this.responseType != 2) {
            isExpectedType = false;
        }
        int type = this.responseType;
        AppUtils.checkState(isExpectedType, new StringBuilder(36).append("Unexpected response type ").append(type).toString());
        // Stored before deliverFailure so OperationCallbackAdapter.onResult can attach a clone of
        // it to the exception it raises.
        this.pendingCredential = phoneAuthCredential;
        // errorCallback is optional and, when present, receives the status before the failure is
        // delivered.
        if (this.errorCallback != null) {
            this.errorCallback.onError(status);
        }
        deliverFailure(status);
    }
}
