/*
 * Signs in with a generic credential: conversion to CredentialProto happens in the constructor, so
 * a null credential fails before any request, and doResolve builds the FirebaseUser from the
 * returned data, passes the token to the callback and delivers the result.
 */
package unnamed;

final class CredentialSignInOperation extends AuthOperation<Object, CallbackBundle> {
    private final CredentialProto credentialProto;

    public CredentialSignInOperation(AuthCredential credential) {
        super(2);
        AppUtils.checkNotNull(credential, "credential cannot be null");
        this.credentialProto = CredentialProto.fromCredential(credential);
    }

    @Override
    public final void execute() {
        this.service.signInWithCredential(this.credentialProto, this.callbackStub);
    }

    @Override
    public final void doResolve() {
        FirebaseUser firebaseUser = FirebaseAuthClient.createUser(this.app, this.userInfo);
        this.callback.onTokenUpdated(this.tokenResponse, firebaseUser);
        deliverResult(new SignInResult(firebaseUser));
    }
}
