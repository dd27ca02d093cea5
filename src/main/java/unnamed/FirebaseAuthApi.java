/*
 * Defines the auth Api entry point. A static initializer wires a new client key and an
 * AuthClientBuilder into the API constant, and createClient wraps a context and options in a
 * FirebaseAuthClient.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.common.api.Api;

public final class FirebaseAuthApi {
    private static final Api.ClientKey clientKey;
    private static final Api.AbstractClientBuilder<AuthClient, AuthApiOptions> clientBuilder;
    public static final Api<AuthApiOptions> API;

    static {
        clientKey = new Api.ClientKey<>();
        clientBuilder = new AuthClientBuilder();
        API = new Api<>("InternalFirebaseAuth.FIREBASE_AUTH_API", clientBuilder, clientKey);
    }

    public static FirebaseAuthClient createClient(Context context, AuthApiOptions options) {
        return new FirebaseAuthClient(context, options);
    }

}
