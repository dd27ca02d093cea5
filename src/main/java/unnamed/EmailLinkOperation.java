/*
 * Links an email and password to the current user: execute sends the credential's email and
 * password with the user's cached token via linkEmailAndPassword, and doResolve rebuilds the user,
 * reports the token and delivers a SignInResult.
 */
package unnamed;

final class EmailLinkOperation extends AuthOperation<Object, CallbackBundle> {
    private final EmailAuthCredential emailCredential;

    public EmailLinkOperation(EmailAuthCredential emailCredential) {
        super(2);
        this.emailCredential = AppUtils.checkNotNull(emailCredential, "credential cannot be null");
    }

    @Override
    public final void execute() {
        this.service.linkEmailAndPassword(this.emailCredential.email, this.emailCredential.password, this.user.getCachedToken(), this.callbackStub);
    }

    @Override
    public final void doResolve() {
        FirebaseUser firebaseUser = FirebaseAuthClient.createUser(this.app, this.userInfo);
        this.callback.onTokenUpdated(this.tokenResponse, firebaseUser);
        deliverResult(new SignInResult(firebaseUser));
    }
}
