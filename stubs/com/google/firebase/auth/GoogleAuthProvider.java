// Stand-in for Firebase: com.google.firebase.auth.GoogleAuthProvider.
package com.google.firebase.auth;

import unnamed.AuthCredential;
import unnamed.GoogleAuthCredential;

/**
 * Makes the credential of a Google sign-in.
 */
public class GoogleAuthProvider {
    public static final String PROVIDER_ID = "google.com";

    private GoogleAuthProvider() {
    }

    public static AuthCredential getCredential(String idToken, String accessToken) {
        return new GoogleAuthCredential(idToken, accessToken);
    }
}
