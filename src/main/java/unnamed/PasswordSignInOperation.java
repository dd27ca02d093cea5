/*
 * Signs in with an email and password: both are checked non-empty at construction, so bad input
 * fails before any request. execute passes them to signInWithPassword, and doResolve builds a
 * FirebaseUser, reports the token and delivers a SignInResult.
 */
package unnamed;

final class PasswordSignInOperation extends AuthOperation<Object, CallbackBundle> {
    private String email;
    private String password;

    public PasswordSignInOperation(String email, String password) {
        super(2);
        this.email = AppUtils.checkNotEmpty(email, "email cannot be null or empty");
        this.password = AppUtils.checkNotEmpty(password, "password cannot be null or empty");
    }

    @Override
    public final void execute() {
        this.service.signInWithPassword(this.email, this.password, this.callbackStub);
    }

    @Override
    public final void doResolve() {
        FirebaseUser firebaseUser = FirebaseAuthClient.createUser(this.app, this.userInfo);
        this.callback.onTokenUpdated(this.tokenResponse, firebaseUser);
        deliverResult(new SignInResult(firebaseUser));
    }
}
