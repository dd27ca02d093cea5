// Stand-in for Google sign-in's GoogleSignInOptions (not available to this build).
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Scope;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * What a Google sign-in asks for: scopes, and whether an ID token for a server client id is wanted.
 */
public final class GoogleSignInOptions {

    /** The e-mail scope. */
    public static final Scope EMAIL_SCOPE = new Scope("email");

    /** The default sign-in: the user's id and basic profile, no ID token. */
    public static final GoogleSignInOptions DEFAULT_SIGN_IN =
            new GoogleSignInOptions(Collections.singleton(new Scope("profile")), false, null);

    public final Set<Scope> scopes;
    public final boolean idTokenRequested;
    public final String serverClientId;

    public GoogleSignInOptions(Set<Scope> scopes, boolean idTokenRequested, String serverClientId) {
        this.scopes = Collections.unmodifiableSet(new HashSet<>(scopes));
        this.idTokenRequested = idTokenRequested;
        this.serverClientId = serverClientId;
    }
}
