/*
 * Signs in with a phone credential: the constructor rejects null, execute sends the credential
 * through signInWithPhone, and doResolve builds a FirebaseUser from the returned data, reports the
 * token and delivers a SignInResult.
 */
package unnamed;

final class PhoneSignInOperation extends AuthOperation<Object, CallbackBundle> {
    private PhoneAuthCredential phoneCredential;

    public PhoneSignInOperation(PhoneAuthCredential phoneCredential) {
        super(2);
        this.phoneCredential = AppUtils.checkNotNull(phoneCredential);
    }

    @Override
    public final void execute() {
        this.service.signInWithPhone(this.phoneCredential, this.callbackStub);
    }

    @Override
    public final void doResolve() {
        FirebaseUser firebaseUser = FirebaseAuthClient.createUser(this.app, this.userInfo);
        this.callback.onTokenUpdated(this.tokenResponse, firebaseUser);
        deliverResult(new SignInResult(firebaseUser));
    }
}
