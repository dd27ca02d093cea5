// Stand-in for Google sign-in's Auth.GOOGLE_SIGN_IN_API / GoogleSignInApi (not available to this
// build).
package unnamed;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.auth.api.signin.SignInActivity;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

/**
 * SIGN_IN_API is the key a client carries its GoogleSignInOptions under; SIGN_IN_CLIENT reads the
 * result the sign-in screen returned.
 */
public final class SignInApi {

    public static final SignInApi SIGN_IN_API = new SignInApi();
    public static final SignInApi SIGN_IN_CLIENT = SIGN_IN_API;

    private SignInApi() {
    }

    /** Success with the account when the screen returned one; a sign-in-required status otherwise. */
    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        if (data == null || !data.hasExtra(SignInActivity.EXTRA_ACCOUNT_ID)) {
            return new GoogleSignInResult(new Status(CommonStatusCodes.SIGN_IN_REQUIRED), null);
        }
        GoogleSignInAccount account = new GoogleSignInAccount(
                data.getStringExtra(SignInActivity.EXTRA_ACCOUNT_ID),
                data.getStringExtra(SignInActivity.EXTRA_ID_TOKEN));
        return new GoogleSignInResult(Status.RESULT_SUCCESS, account);
    }
}
