/*
 * Holds the API key that configures the auth API client. Every instance gets its key through a
 * non-empty check, and copies are rebuilt through AuthApiOptionsBuilder.
 */
package unnamed;

import com.google.android.gms.common.api.Api;

public final class AuthApiOptions extends ApiOptions implements Api.ApiOptions.HasOptions {
    public final String apiKey;
    AuthApiOptions(String apiKey) {
        this.apiKey = AppUtils.checkNotEmpty(apiKey, "A valid API key must be provided");
    }

    @Override
    public final ApiOptions copy() {
        return (AuthApiOptions) clone();
    }

    @Override
    public final Object clone() {
        // Builds a new instance from the same key, so a clone runs the key check again.
        return new AuthApiOptionsBuilder(this.apiKey).build();
    }
}
