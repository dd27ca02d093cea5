// Stand-in for Play services' GoogleApiClient.Builder (not available to this build).
package unnamed;

import android.content.Context;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Collects the APIs with their options and the managing activity, then builds the client.
 */
public final class ClientBuilder {

    private final Context context;
    private final Map<Object, Object> apis = new HashMap<>();
    public int clientId = -1;
    public OnConnectionFailedListener connectionFailedListener;
    public ConnectionListener lifecycleActivity;

    public ClientBuilder(Context context) {
        this.context = context;
    }

    public ClientBuilder addApi(Object api, Object options) {
        apis.put(api, options);
        return this;
    }

    /** A managed client works in its activity; otherwise in the builder's context. */
    public GoogleApiClient build() {
        Context clientContext = lifecycleActivity != null ? lifecycleActivity.activity : context;
        return new GoogleApiClient(clientContext, clientId, apis, connectionFailedListener);
    }
}
