package unnamed;

import android.content.Context;
import android.os.Looper;

final class AuthClientBuilder extends ApiClientBuilder {
    @Override
    public final ServiceClient buildClient(Context context, Looper looper, ClientConfig settings, Object options, ConnectedListener connectionCallbacks, ConnectionFailedHandler connectionFailedListener) {
        // The cast is unchecked, so options of any other type throw ClassCastException here.
        AuthApiOptions apiOptions = (AuthApiOptions) options;
        return new AuthClientImpl(context, looper, settings, apiOptions, connectionCallbacks, connectionFailedListener);
    }
}
