/*
 * Creates the platform client for the auth API. buildClient casts the options object to
 * AuthApiOptions and passes every other argument unchanged to AuthClientImpl.
 */
package unnamed;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import com.google.android.gms.common.internal.ClientSettings;

final class AuthClientBuilder extends Api.AbstractClientBuilder {
    @Override
    public final Api.Client buildClient(Context context, Looper looper, ClientSettings settings, Object options, ConnectionCallbacks connectionCallbacks, OnConnectionFailedListener connectionFailedListener) {
        // Options of any other type fail this cast with ClassCastException. A null options value
        // passes the cast as null.
        AuthApiOptions apiOptions = (AuthApiOptions) options;
        return new AuthClientImpl(context, looper, settings, apiOptions, connectionCallbacks, connectionFailedListener);
    }
}
