/*
 * Sends the whole EmailAuthCredential through signInWithEmail and then builds a FirebaseUser from
 * the returned data, hands the token to the callback and delivers a SignInResult; unlike
 * EmailLinkUpdateOperation it sets no cached token or linking flag.
 */
package unnamed;

final class EmailLinkSendOperation extends AuthOperation<Object, CallbackBundle> {
    private final EmailAuthCredential emailCredential;

    public EmailLinkSendOperation(EmailAuthCredential emailCredential) {
        super(2);
        this.emailCredential = AppUtils.checkNotNull(emailCredential, "credential cannot be null");
    }

    @Override
    public final void execute() {
        this.service.signInWithEmail(this.emailCredential, this.callbackStub);
    }

    @Override
    public final void doResolve() {
        FirebaseUser firebaseUser = FirebaseAuthClient.createUser(this.app, this.userInfo);
        this.callback.onTokenUpdated(this.tokenResponse, firebaseUser);
        deliverResult(new SignInResult(firebaseUser));
    }
}
