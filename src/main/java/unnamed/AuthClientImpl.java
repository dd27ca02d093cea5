package unnamed;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.firebase.auth.internal.LocalAuthService;

/**
 * The auth API client: connects to the auth service on first use and hands out its interface.
 */
final class AuthClientImpl implements AuthClient {
    static final String SERVICE_DESCRIPTOR = "com.google.firebase.auth.api.internal.IFirebaseAuthService";
    private final Context context;
    private final AuthApiOptions options;
    private final ConnectionCallbacks connectionCallbacks;
    private AuthService service;

    AuthClientImpl(Context context, Looper looper, ClientSettings settings, AuthApiOptions options, ConnectionCallbacks connectionCallbacks, OnConnectionFailedListener connectionFailedListener) {
        this.context = context;
        this.options = options;
        this.connectionCallbacks = connectionCallbacks;
    }

    /**
     * The looper, settings and failure listener are not needed: the service is always reachable.
     * A service in this process is used directly; any other through AuthServiceProxy.
     */
    @Override
    public synchronized AuthService getService() {
        if (this.service == null) {
            IBinder binder = LocalAuthService.bind(this.context, this.options.apiKey);
            IInterface local = binder.queryLocalInterface(SERVICE_DESCRIPTOR);
            this.service = local instanceof AuthService ? (AuthService) local : new AuthServiceProxy(binder);
            this.connectionCallbacks.onConnected(null);
        }
        return this.service;
    }
}
