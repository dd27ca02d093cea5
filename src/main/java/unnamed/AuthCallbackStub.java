/*
 * Receives replies from the remote auth service over binder and applies them to one shared
 * AuthOperation. onTransact lets the base class try each transaction first, then maps codes 1 to
 * 13 onto the callback methods, reading their arguments from the parcel in a fixed order. Success
 * replies check the operation's responseType, store the payload on the operation and call
 * complete(). Phone-verification replies (type 8) instead post a Notifier through dispatchTo to
 * the operation's executor. Every handler reads the operation field, so it must be set before the
 * first callback arrives.
 */
package unnamed;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;


public class AuthCallbackStub extends BinderStub implements AuthCallback {
    public AuthCallbackStub() {
        super("com.google.firebase.auth.api.internal.IFirebaseAuthCallbacks");
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // When dispatchTransaction reports the code as handled, the switch is skipped and true is
        // returned at once.
        if (dispatchTransaction(code, data, reply, flags)) {
            return true;
        }
        // Arguments are read in the order the sender wrote them. For code 2 that is the
        // TokenResponse first and then the PhoneVerificationRequest, and swapping the reads would
        // misparse both.
        switch (code) {
            case 1:
                onTokenResponse(ParcelUtils.readTyped(data, TokenResponse.CREATOR));
                break;
            case 2:
                onUserSession(ParcelUtils.readTyped(data, TokenResponse.CREATOR), ParcelUtils.readTyped(data, PhoneVerificationRequest.CREATOR));
                break;
            case 3:
                onGetToken(ParcelUtils.readTyped(data, SignInRequest.CREATOR));
                break;
            case 4:
                onIdpResponse(ParcelUtils.readTyped(data, CredentialProto.CREATOR));
                break;
            case 5:
                onStatus(ParcelUtils.readTyped(data, Status.CREATOR));
                break;
            case 6:
                onSignOut();
                break;
            case 7:
                onReload();
                break;
            case 8:
                onVerificationId(data.readString());
                break;
            case 9:
                onCodeSent(data.readString());
                break;
            case 10:
                onPhoneCredential(ParcelUtils.readTyped(data, PhoneAuthCredential.CREATOR));
                break;
            case 11:
                onAutoRetrievalTimeout(data.readString());
                break;
            case 12:
                onPhoneStatus(ParcelUtils.readTyped(data, Status.CREATOR), ParcelUtils.readTyped(data, PhoneAuthCredential.CREATOR));
                break;
            case 13:
                onDelete();
                break;
            // Returning false tells the binder framework that this code was not recognised.
            default:
                return false;
        }
        return true;
    }

    /**
     * The operation that every handler reads and writes. The public no-argument constructor leaves
     * it null, so it must be assigned before any callback arrives.
     */
    public AuthOperation operation;

    /**
     * Sets the interface descriptor through this() and then binds the stub to a single operation.
     */
    AuthCallbackStub(AuthOperation operation) {
        this();
        this.operation = operation;
    }

    @Override // unnamed.AuthCallback
    public void onTokenResponse(TokenResponse tokenResponse) {
        // responseType 1 means a bare token reply. The check runs before the token is stored, so a
        // reply of the wrong kind is reported before the operation changes.
        AppUtils.checkState(this.operation.responseType == 1, "Unexpected response type: " + this.operation.responseType);
        this.operation.tokenResponse = tokenResponse;
        this.operation.complete();
        // complete() is expected to set completed, and this second check confirms that it did
        // after the result was handed over.
        AppUtils.checkState(this.operation.completed, "no success or failure set on method implementation");
    }

    @Override // unnamed.AuthCallback
    public void onUserSession(TokenResponse tokenResponse, PhoneVerificationRequest phoneVerificationRequest) {
        AppUtils.checkState(this.operation.responseType == 2, "Unexpected response type: " + this.operation.responseType);
        this.operation.tokenResponse = tokenResponse;
        // The account record arrives as a PhoneVerificationRequest and is stored as userInfo. Both
        // values are set before complete(), so the operation sees them together.
        this.operation.userInfo = phoneVerificationRequest;
        this.operation.complete();
        AppUtils.checkState(this.operation.completed, "no success or failure set on method implementation");
    }

    @Override // unnamed.AuthCallback
    public void onGetToken(SignInRequest signInRequest) {
        AppUtils.checkState(this.operation.responseType == 3, new StringBuilder(36).append("Unexpected response type ").append(this.operation.responseType).toString());
        this.operation.signInRequest = signInRequest;
        this.operation.complete();
        AppUtils.checkState(this.operation.completed, "no success or failure set on method implementation");
    }

    @Override // unnamed.AuthCallback
    public void onIdpResponse(CredentialProto idpResponse) {
        AppUtils.checkState(this.operation.responseType == 4, new StringBuilder(36).append("Unexpected response type ").append(this.operation.responseType).toString());
        this.operation.idpResponse = idpResponse;
        this.operation.complete();
        AppUtils.checkState(this.operation.completed, "no success or failure set on method implementation");
    }

    @Override // unnamed.AuthCallback
    public void onSignOut() {
        // Sign-out (type 5) and reload (type 6) carry no payload, so the reply alone completes the
        // operation.
        AppUtils.checkState(this.operation.responseType == 5, new StringBuilder(36).append("Unexpected response type ").append(this.operation.responseType).toString());
        this.operation.complete();
        AppUtils.checkState(this.operation.completed, "no success or failure set on method implementation");
    }

    @Override // unnamed.AuthCallback
    public void onReload() {
        AppUtils.checkState(this.operation.responseType == 6, new StringBuilder(36).append("Unexpected response type ").append(this.operation.responseType).toString());
        this.operation.complete();
        AppUtils.checkState(this.operation.completed, "no success or failure set on method implementation");
    }

    @Override // unnamed.AuthCallback
    public void onVerificationId(String verificationId) {
        AppUtils.checkState(this.operation.responseType == 7, new StringBuilder(36).append("Unexpected response type ").append(this.operation.responseType).toString());
        this.operation.verificationId = verificationId;
        this.operation.complete();
        AppUtils.checkState(this.operation.completed, "no success or failure set on method implementation");
    }

    @Override // unnamed.AuthCallback
    public void onCodeSent(String verificationId) {
        AppUtils.checkState(this.operation.responseType == 8, new StringBuilder(36).append("Unexpected response type ").append(this.operation.responseType).toString());
        // Response type 8 is shared by onCodeSent, onPhoneCredential, onAutoRetrievalTimeout and onStatus.
        // These report to verification listeners instead of calling complete(). This one leaves
        // completed untouched.
        dispatchTo(new AutoRetrievalSuccessListener(verificationId));
    }

    @Override // unnamed.AuthCallback
    public void onPhoneCredential(PhoneAuthCredential credential) {
        AppUtils.checkState(this.operation.responseType == 8, new StringBuilder(36).append("Unexpected response type ").append(this.operation.responseType).toString());
        // Unlike onCodeSent, a delivered credential sets completed here on the binder thread,
        // before the listener hears of it later on the executor.
        this.operation.completed = true;
        dispatchTo(new CredentialResultListener(credential));
    }

    @Override // unnamed.AuthCallback
    public void onAutoRetrievalTimeout(String verificationId) {
        AppUtils.checkState(this.operation.responseType == 8, new StringBuilder(36).append("Unexpected response type ").append(this.operation.responseType).toString());
        // A timeout also marks the operation completed before the listener is notified.
        this.operation.completed = true;
        dispatchTo(new AutoRetrievalTimeoutListener(verificationId));
    }

    @Override // unnamed.AuthCallback
    public void onStatus(Status status) {
        // For a phone-verification operation a status is a verification failure. It marks
        // completed and reaches the listener as an exception instead of failing the operation.
        if (this.operation.responseType == 8) {
            this.operation.completed = true;
            dispatchTo(new AutoRetrievalFailureListener(status));
            return;
        }
        // errorCallback is optional. When present, it sees the status before the operation is
        // failed.
        if (this.operation.errorCallback != null) {
            this.operation.errorCallback.onError(status);
        }
        // Any responseType other than 8 reaches this line, so a status reply fails the operation
        // whatever type was expected.
        this.operation.deliverFailure(status);
    }

    @Override // unnamed.AuthCallback
    public void onPhoneStatus(Status status, PhoneAuthCredential credential) {
        // With a phoneCallback, both status and credential go to it and the operation is
        // marked completed. Without one, only the status is handled, as an ordinary failure.
        if (this.operation.phoneCallback != null) {
            this.operation.completed = true;
            this.operation.phoneCallback.onStatusWithCredential(status, credential);
        } else {
            // With responseType 8 this call still goes to the verification listener through
            // onStatus, not to deliverFailure. The credential is not used on this path.
            onStatus(status);
        }
    }

    @Override // unnamed.AuthCallback
    public void onDelete() {
        // Type 9 has no payload, so a delete reply just completes the operation.
        AppUtils.checkState(this.operation.responseType == 9, new StringBuilder(36).append("Unexpected response type ").append(this.operation.responseType).toString());
        this.operation.complete();
        AppUtils.checkState(this.operation.completed, "no success or failure set on method implementation");
    }

    void dispatchTo(Notifier listener) {
        // NotifyRunnable keeps this stub and reads the operation's listener list only when the
        // executor runs it, not when the task is posted.
        this.operation.executor.execute(new NotifyRunnable(this, listener));
    }

    /**
     * The byte parameter is ignored, so this constructor behaves like
     * AuthCallbackStub(AuthOperation).
     */
    AuthCallbackStub(AuthOperation operation, byte marker) {
        this(operation);
    }
}
