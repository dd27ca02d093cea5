// Stand-in for Play services base: com.google.android.gms.common.api.Api (the library is not on the
// class path). Only the members the app's auth client calls.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import com.google.android.gms.common.internal.ClientSettings;

/**
 * Names an API and ties it to the builder that makes its client and to the key of that client.
 */
public final class Api<O extends Api.ApiOptions> {
    private final String name;
    private final AbstractClientBuilder<?, O> clientBuilder;
    private final ClientKey<?> clientKey;

    public <C extends Client> Api(String name, AbstractClientBuilder<C, O> clientBuilder, ClientKey<C> clientKey) {
        this.name = name;
        this.clientBuilder = clientBuilder;
        this.clientKey = clientKey;
    }

    public String getName() {
        return this.name;
    }

    public AbstractClientBuilder<?, O> getClientBuilder() {
        return this.clientBuilder;
    }

    /** Options an API is created with. */
    public interface ApiOptions {
        /** Options that carry values of their own. */
        interface HasOptions extends ApiOptions {
        }
    }

    /** Any client an API call can run on. */
    public interface AnyClient {
    }

    /** The client built for an API. */
    public interface Client extends AnyClient {
    }

    /** Identifies the client of one API. */
    public static final class ClientKey<C extends Client> {
        public ClientKey() {
        }
    }

    /** Builds the client of an API from its options. */
    public abstract static class AbstractClientBuilder<T extends Client, O> {
        public abstract T buildClient(Context context, Looper looper, ClientSettings settings, O options, ConnectionCallbacks connectionCallbacks, OnConnectionFailedListener connectionFailedListener);
    }
}
