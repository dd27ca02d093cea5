// Stand-in for Play services base: com.google.android.gms.common.api.GoogleApi. There is no Play
// services connection layer: the client is built once from the Api's builder and each call runs on it.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.GoogleApiManager;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import com.google.android.gms.common.api.internal.StatusExceptionMapper;
import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.tasks.Task;

/**
 * Entry point of one API: reads and writes run as calls on the API's client.
 */
public class GoogleApi<O extends Api.ApiOptions> {
    private final Context context;
    private final Api<O> api;
    private final O options;
    private final StatusExceptionMapper mapper;
    private Api.Client client;

    public GoogleApi(Context context, Api<O> api, O options, StatusExceptionMapper mapper) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.api = api;
        this.options = options;
        this.mapper = mapper;
    }

    /**
     * The client is built on first use and reused afterwards; this class never asks it to connect.
     * Play services instead connects the client and holds calls until that connection succeeds.
     */
    private synchronized Api.Client getClient() {
        if (this.client == null) {
            Api.AbstractClientBuilder<?, O> builder = this.api.getClientBuilder();
            String apiName = this.api.getName();
            this.client = builder.buildClient(this.context, Looper.getMainLooper(), new ClientSettings(null, this.context.getPackageName()), this.options, new ConnectionCallbacks() {
                @Override
                public void onConnected(android.os.Bundle connectionHint) {
                    android.util.Log.d("GoogleApi", apiName + " connected");
                }

                @Override
                public void onConnectionSuspended(int cause) {
                    android.util.Log.w("GoogleApi", apiName + " connection suspended: " + cause);
                }
            }, new OnConnectionFailedListener() {
                @Override
                public void onConnectionFailed(ConnectionResult result) {
                    android.util.Log.w("GoogleApi", apiName + " connection failed: " + result);
                }
            });
        }
        return this.client;
    }

    @SuppressWarnings("unchecked")
    public <TResult, A extends Api.AnyClient> Task<TResult> doRead(TaskApiCall<A, TResult> call) {
        return GoogleApiManager.execute((A) getClient(), call, this.mapper);
    }

    @SuppressWarnings("unchecked")
    public <TResult, A extends Api.AnyClient> Task<TResult> doWrite(TaskApiCall<A, TResult> call) {
        return GoogleApiManager.execute((A) getClient(), call, this.mapper);
    }
}
