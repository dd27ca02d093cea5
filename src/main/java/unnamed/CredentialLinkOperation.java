/*
 * Links a federated credential to the current user: the credential is converted to a
 * CredentialProto at construction, execute sends it with the user's cached token, and doResolve
 * rebuilds the FirebaseUser, reports the token and delivers a SignInResult.
 */
package unnamed;

final class CredentialLinkOperation extends AuthOperation<Object, CallbackBundle> {
    private final CredentialProto credentialProto;

    public CredentialLinkOperation(AuthCredential credential) {
        super(2);
        AppUtils.checkNotNull(credential, "credential cannot be null");
        this.credentialProto = CredentialProto.fromCredential(credential);
    }

    @Override
    public final void execute() {
        // Needs withUser to have been applied, since the cached token is read from user here.
        this.service.linkCredential(this.user.getCachedToken(), this.credentialProto, this.callbackStub);
    }

    @Override
    public final void doResolve() {
        FirebaseUser firebaseUser = FirebaseAuthClient.createUser(this.app, this.userInfo);
        this.callback.onTokenUpdated(this.tokenResponse, firebaseUser);
        deliverResult(new SignInResult(firebaseUser));
    }
}
