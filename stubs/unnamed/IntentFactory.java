// Stand-in for Google sign-in's sign-in intent factory (not available to this build).
package unnamed;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.SignInActivity;
import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Makes the intent that opens the sign-in screen for a client's GoogleSignInOptions.
 */
public enum IntentFactory {
    INSTANCE;

    public Intent create(GoogleApiClient client) {
        GoogleSignInOptions options =
                (GoogleSignInOptions) client.getApiOptions(SignInApi.SIGN_IN_API);
        Intent intent = new Intent(client.getContext(), SignInActivity.class);
        intent.putExtra(SignInActivity.EXTRA_REQUEST_ID_TOKEN, options.idTokenRequested);
        intent.putExtra(SignInActivity.EXTRA_SERVER_CLIENT_ID, options.serverClientId);
        return intent;
    }
}
