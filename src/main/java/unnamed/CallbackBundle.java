package unnamed;

import com.google.firebase.auth.FirebaseAuth;

/**
 * The callback an auth operation reports to when it succeeds: the signed-in user and its tokens
 * go to the FirebaseAuth that started it.
 */
public class CallbackBundle {
    private final FirebaseAuth auth;

    public CallbackBundle(FirebaseAuth auth) {
        this.auth = auth;
    }

    public void onTokenUpdated(TokenResponse tokenResponse, FirebaseUser user) {
        this.auth.updateCurrentUser(user, tokenResponse);
    }
}
