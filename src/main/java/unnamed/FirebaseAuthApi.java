package unnamed;

import android.content.Context;

/**
 * Holds the API definition that ties the auth client builder to its options key under a fixed
 * name.
 */
public final class FirebaseAuthApi {
    private static final ApiClientKey defaultOptions;
    private static final ApiClientBuilder<AuthClient, AuthApiOptions> clientBuilder;
    public static final ApiDefinition<AuthApiOptions> API;

    static {
        defaultOptions = new ApiClientKey<>((byte) 0);
        clientBuilder = new AuthClientBuilder();
        API = new ApiDefinition<>("InternalFirebaseAuth.FIREBASE_AUTH_API", clientBuilder, defaultOptions);
    }

    /**
     * Each call builds a new client, and nothing is cached here.
     */
    public static FirebaseAuthClient createClient(Context context, AuthApiOptions options) {
        return new FirebaseAuthClient(context, options);
    }

}
