package unnamed;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.FirebaseApp;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * One auth request to the AuthService. execute() sends it with callbackStub as the reply target;
 * the stub stores the reply here and calls complete(), which resolves it into a result or a
 * failure for resultCallback.
 */
abstract class AuthOperation<ResultT, CallbackT> {
    /** Which reply the stub accepts: 1 token, 2 user session, 8 phone verification events. */
    final int responseType;
    final AuthCallback callbackStub = new AuthCallbackStub(this);
    AuthService service;
    AuthResultCallback<ResultT> resultCallback;
    FirebaseApp app;
    FirebaseUser user;
    CallbackT callback;
    TokenResponse tokenResponse;
    /** The account record of a session reply. */
    PhoneVerificationRequest userInfo;
    /** The replies of a get-token, an identity-provider and a verification-id request. */
    SignInRequest signInRequest;
    CredentialProto idpResponse;
    String verificationId;
    /** Kept for the failure of a phone link, whose exception carries a copy of it. */
    PhoneAuthCredential pendingCredential;
    /** Optional: sees the status of a failure before it is delivered. */
    ErrorCallback errorCallback;
    /** Optional: takes a phone failure together with its credential. */
    StatusCredentialCallback phoneCallback;
    boolean completed;
    /** Phone verification listeners; the first one is told the verification events. */
    final List<VerificationCallbacks> listeners = new ArrayList<>();
    /** Runs the notifications of the verification listeners. */
    Executor executor = TaskExecutors.MAIN_THREAD;

    AuthOperation(int responseType) {
        this.responseType = responseType;
    }

    public abstract void execute();

    /**
     * Turns the stored reply into the result, with deliverResult.
     */
    public abstract void doResolve();

    final AuthOperation<ResultT, CallbackT> withApp(FirebaseApp app) {
        this.app = AppUtils.checkNotNull(app, "firebaseApp cannot be null");
        return this;
    }

    final AuthOperation<ResultT, CallbackT> withUser(FirebaseUser user) {
        this.user = AppUtils.checkNotNull(user, "firebaseUser cannot be null");
        return this;
    }

    final AuthOperation<ResultT, CallbackT> withCallback(CallbackT callback) {
        this.callback = AppUtils.checkNotNull(callback, "external callback cannot be null");
        return this;
    }

    /**
     * Called by the stub once the reply is stored.
     */
    final void complete() {
        doResolve();
    }

    final void deliverResult(ResultT result) {
        this.completed = true;
        this.resultCallback.onResult(result, null);
    }

    final void deliverFailure(Status status) {
        this.completed = true;
        this.resultCallback.onResult(null, status);
    }

    /**
     * Told the status of a failed operation before it is delivered.
     */
    interface ErrorCallback {
        void onError(Status status);
    }
}
