// Stand-in for Google sign-in's GoogleSignInResult (not available to this build).
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Status;

/**
 * Outcome of the sign-in screen: its status and, on success, the account.
 */
public final class GoogleSignInResult {

    public final Status status;
    public final GoogleSignInAccount account;

    public GoogleSignInResult(Status status, GoogleSignInAccount account) {
        this.status = status;
        this.account = account;
    }
}
