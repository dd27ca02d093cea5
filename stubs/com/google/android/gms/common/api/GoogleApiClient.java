// Stand-in for Play services' GoogleApiClient (not available to this build): holds the context and
// the options of each API added to it; the APIs it serves here need no service connection.
package com.google.android.gms.common.api;

import android.content.Context;

import com.google.android.gms.common.api.internal.OnConnectionFailedListener;

import java.util.HashMap;
import java.util.Map;

/**
 * A client built by unnamed.ClientBuilder.
 */
public final class GoogleApiClient {

    private final Context context;
    private final int clientId;
    private final Map<Object, Object> apiOptions;
    private final OnConnectionFailedListener connectionFailedListener;

    public GoogleApiClient(Context context, int clientId, Map<Object, Object> apiOptions,
            OnConnectionFailedListener connectionFailedListener) {
        this.context = context;
        this.clientId = clientId;
        this.apiOptions = new HashMap<>(apiOptions);
        this.connectionFailedListener = connectionFailedListener;
    }

    public Context getContext() {
        return context;
    }

    /** The options the given API was added with, or null if it was not added. */
    public Object getApiOptions(Object api) {
        return apiOptions.get(api);
    }
}
