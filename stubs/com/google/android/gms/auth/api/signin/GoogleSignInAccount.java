// Stand-in for Google sign-in's GoogleSignInAccount (not available to this build).
package com.google.android.gms.auth.api.signin;

/**
 * The signed-in Google account: its id and its ID token (null unless one was requested).
 */
public final class GoogleSignInAccount {

    public final String id;
    public final String idToken;

    public GoogleSignInAccount(String id, String idToken) {
        this.id = id;
        this.idToken = idToken;
    }

    @Override
    public String toString() {
        return "GoogleSignInAccount{" + id + "}";
    }
}
