/*
 * Links an email-link credential to the current user by reusing the signInWithEmail request:
 * execute stamps the user's cached token and a linking flag onto the credential, and doResolve
 * builds the user and delivers the result.
 */
package unnamed;

final class EmailLinkUpdateOperation extends AuthOperation<Object, CallbackBundle> {
    private final EmailAuthCredential emailCredential;

    public EmailLinkUpdateOperation(EmailAuthCredential emailCredential) {
        super(2);
        this.emailCredential = AppUtils.checkNotNull(emailCredential, "credential cannot be null");
    }

    @Override
    public final void execute() {
        // These writes change the credential object the caller passed in, and they must happen
        // before the request so the service receives them.
        this.emailCredential.cachedToken = this.user.getCachedToken();
        this.emailCredential.linking = true;
        this.service.signInWithEmail(this.emailCredential, this.callbackStub);
    }

    @Override
    public final void doResolve() {
        FirebaseUser firebaseUser = FirebaseAuthClient.createUser(this.app, this.userInfo);
        this.callback.onTokenUpdated(this.tokenResponse, firebaseUser);
        deliverResult(new SignInResult(firebaseUser));
    }
}
