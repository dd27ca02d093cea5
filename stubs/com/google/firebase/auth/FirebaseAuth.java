// Stand-in for Firebase: com.google.firebase.auth.FirebaseAuth. It fronts the app's own auth client
// (unnamed.FirebaseAuthClient).
package com.google.firebase.auth;

import com.google.firebase.FirebaseApp;

import java.util.HashMap;
import java.util.Map;

import unnamed.AuthApiOptionsBuilder;
import unnamed.FirebaseAuthApi;
import unnamed.FirebaseAuthClient;
import unnamed.FirebaseUser;
import unnamed.TokenResponse;

/**
 * Auth entry point of one FirebaseApp: holds its client and the current user.
 */
public class FirebaseAuth {
    private static final Map<String, FirebaseAuth> INSTANCES = new HashMap<>();

    /** The app this instance belongs to. */
    public final FirebaseApp app;
    /** The client the sign-in calls go through. */
    public final FirebaseAuthClient client;
    /** The signed-in user, or null. */
    public volatile FirebaseUser currentUser;

    private FirebaseAuth(FirebaseApp app) {
        this.app = app;
        this.client = FirebaseAuthApi.createClient(app.getApplicationContext(), new AuthApiOptionsBuilder(app.getApiKey()).build());
    }

    public static FirebaseAuth getInstance() {
        return getInstance(FirebaseApp.getInstance());
    }

    public static FirebaseAuth getInstance(FirebaseApp app) {
        synchronized (INSTANCES) {
            FirebaseAuth auth = INSTANCES.get(app.getName());
            if (auth == null) {
                auth = new FirebaseAuth(app);
                INSTANCES.put(app.getName(), auth);
            }
            return auth;
        }
    }

    /**
     * Called when a sign-in, link or token refresh succeeds: the user becomes the current one and
     * keeps the new tokens.
     */
    public void updateCurrentUser(FirebaseUser user, TokenResponse tokenResponse) {
        synchronized (this) {
            user.setTokenResponse(tokenResponse);
            this.currentUser = user;
        }
    }
}
