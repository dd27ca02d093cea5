/*
 * Immutable holder for the Gms API, the fallback API and the policy that chooses between them;
 * buildApiHolder leaves an API null when its module version is 0.
 */
package unnamed;

import com.google.android.gms.common.api.GoogleApi;

final class GoogleApiHolder<O extends ApiOptions> {
    public final GoogleApi<O> gmsApi;
    public final GoogleApi<O> fallbackApi;
    public final ApiPolicy policy;

    public GoogleApiHolder(GoogleApi<O> gmsApi, GoogleApi<O> fallbackApi, ApiPolicy policy) {
        this.gmsApi = gmsApi;
        this.fallbackApi = fallbackApi;
        this.policy = policy;
    }
}
