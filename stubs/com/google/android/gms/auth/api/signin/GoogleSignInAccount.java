// Stand-in for Google sign-in's GoogleSignInAccount (not available to this build).
package com.google.android.gms.auth.api.signin;

/**
 * The signed-in Google account: a the account id, b the ID token (null unless one was requested).
 */
public final class GoogleSignInAccount {

    public final String a;
    public final String b;

    public GoogleSignInAccount(String id, String idToken) {
        this.a = id;
        this.b = idToken;
    }

    @Override
    public String toString() {
        return "GoogleSignInAccount{" + a + "}";
    }
}
