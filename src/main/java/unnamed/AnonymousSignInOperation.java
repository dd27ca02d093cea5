/*
 * Signs in anonymously: execute asks the bound service for an anonymous session, and doResolve
 * turns the returned user data into a FirebaseUser and delivers it.
 */
package unnamed;

final class AnonymousSignInOperation extends AuthOperation<Object, CallbackBundle> {
    public AnonymousSignInOperation() {
        super(2);
    }

    @Override
    public final void execute() {
        this.service.signInAnonymously(this.callbackStub);
    }

    @Override
    public final void doResolve() {
        // Passing true marks the user as new; the other sign-in operations go through createUser,
        // which passes false.
        FirebaseUser firebaseUser = FirebaseAuthClient.createUserWithOptions(this.app, this.userInfo, true);
        this.callback.onTokenUpdated(this.tokenResponse, firebaseUser);
        deliverResult(new SignInResult(firebaseUser));
    }
}
