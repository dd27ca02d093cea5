package unnamed;

/**
 * The result of a successful sign-in or link: the signed-in user.
 */
public final class SignInResult {
    private final FirebaseUser user;

    public SignInResult(FirebaseUser user) {
        this.user = user;
    }

    public FirebaseUser getUser() {
        return this.user;
    }
}
