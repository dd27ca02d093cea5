/*
 * Entry point for auth requests. Each public method wraps a request-specific operation in an
 * OperationCallbackAdapter tagged with an operation name. getGoogleApiForMethod then picks the Gms
 * or fallback GoogleApi through ApiPolicy, and the call is sent as a write, or as a read for token
 * refresh. The GoogleApiHolder with both APIs and the policy is built lazily, once, from the
 * installed module versions and then shared by all calls. The static createUser helpers turn
 * returned account data into a FirebaseUser for the operations' doResolve.
 */
package unnamed;

import android.content.Context;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.dynamite.DynamiteModule;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.common.api.internal.ApiExceptionMapper;
import com.google.android.gms.common.logging.Logger;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

public class FirebaseAuthClient {
    private static Logger LOG = new Logger("BiChannelGoogleApi", "FirebaseAuth: ");
    private GoogleApiHolder apiHolder;
    public Context context;
    /**
     * Template options; each GoogleApi is built from its own clone so forceRefresh can differ
     * between the Gms and fallback API.
     */
    public AuthApiOptions settings;

    /**
     * Builds the holder on first use and returns the same instance afterwards; locking on this
     * keeps two threads from building it twice.
     */
    private final GoogleApiHolder getApiHolder() {
        synchronized (this) {
            if (this.apiHolder == null) {
                this.apiHolder = buildApiHolder();
            }
            return this.apiHolder;
        }
    }

    GoogleApi<AuthApiOptions> createGoogleApi(boolean forceRefresh) {
        // Sets forceRefresh on the clone returned through copy rather than on settings itself.
        AuthApiOptions options = (AuthApiOptions) this.settings.clone();
        options.forceRefresh = forceRefresh;
        return new GoogleApi<>(this.context, FirebaseAuthApi.API, options, new ApiExceptionMapper());
    }

    GoogleApiHolder buildApiHolder() {
        // A remote version of 0 means the module is not available, so no Gms API is built and the
        // policy is given useFallback false.
        int gmsVersion = DynamiteModule.getRemoteVersion(this.context, "com.google.android.gms.firebase_auth");
        GoogleApi gmsApi = gmsVersion != 0 ? createGoogleApi(false) : null;
        int fallbackVersion = DynamiteModule.getLocalVersion(this.context, "com.google.firebase.auth");
        GoogleApi fallbackApi = fallbackVersion != 0 ? createGoogleApi(true) : null;
        // Traces: gms 0 makes useFallback false, so every call gets fallbackApi; gms 12 with
        // fallback 10 gives Gms because fallback <= gms; gms 10 with fallback 12 finds no entry in
        // the empty map and also gives Gms. With this map the fallback is chosen only when the Gms
        // version is 0.
        return new GoogleApiHolder(gmsApi, fallbackApi, new ApiPolicy(gmsVersion, fallbackVersion, Collections.emptyMap(), gmsVersion != 0));
    }

    FirebaseAuthClient(Context context, AuthApiOptions authApiOptions) {
        this.context = context;
        this.settings = authApiOptions;
    }

    /**
     * Leaves context and settings null; both must be set before any call reaches buildApiHolder.
     */
    public FirebaseAuthClient() {
    }

    public Task<TokenResult> getAccessToken(FirebaseApp firebaseApp, FirebaseUser user, String refreshToken, CallbackBundle callbackBundle) {
        // Token refresh needs the user as well as the app, since RefreshTokenOperation reports the
        // new token against that user.
        OperationCallbackAdapter adapter = createOperation(new RefreshTokenOperation(refreshToken).withApp(firebaseApp).withUser(user).withCallback(callbackBundle).withCallback(callbackBundle), "getAccessToken");
        // Unlike submit, this goes out as a read (doRead).
        return getGoogleApiForMethod(adapter).doRead(adapter);
    }

    /**
     * The sign-in methods differ only in the operation they build and the name passed with it;
     * that name is what ApiPolicy looks up when choosing an API.
     */
    public Task<Object> signInWithCredential(FirebaseApp firebaseApp, AuthCredential credential, CallbackBundle callback) {
        return submit(createOperation(new CredentialSignInOperation(credential).withApp(firebaseApp).withCallback(callback), "signInWithCredential"));
    }

    public Task<Object> signInAnonymously(FirebaseApp firebaseApp, CallbackBundle callbackBundle) {
        return submit(createOperation(new AnonymousSignInOperation().withApp(firebaseApp).withCallback(callbackBundle), "signInAnonymously"));
    }

    public Task<Object> signInWithEmailAndPassword(FirebaseApp firebaseApp, String email, String password, CallbackBundle callbackBundle) {
        return submit(createOperation(new PasswordSignInOperation(email, password).withApp(firebaseApp).withCallback(callbackBundle), "signInWithEmailAndPassword"));
    }

    public Task<Object> sendSignInLinkToEmail(FirebaseApp firebaseApp, EmailAuthCredential credential, CallbackBundle callback) {
        return submit(createOperation(new EmailLinkSendOperation(credential).withApp(firebaseApp).withCallback(callback), "sendSignInLinkToEmail"));
    }

    public Task<Object> signInWithPhoneNumber(FirebaseApp firebaseApp, PhoneAuthCredential phoneAuthCredential, CallbackBundle callbackBundle) {
        return submit(createOperation(new PhoneSignInOperation(phoneAuthCredential).withApp(firebaseApp).withCallback(callbackBundle), "signInWithPhoneNumber"));
    }

    /**
     * Returns a failed Task built from Status 17015, without contacting the service, when the user
     * already has the credential's provider. Otherwise it dispatches on credential type:
     * email-link credentials go to EmailLinkUpdateOperation, other email credentials to
     * EmailLinkOperation, phone credentials to PhoneLinkOperation, and anything else to
     * CredentialLinkOperation.
     */
    public Task<Object> linkWithCredential(FirebaseApp firebaseApp, FirebaseUser user, AuthCredential credential, CallbackBundle callbackBundle) {
        AppUtils.checkNotNull(firebaseApp);
        AppUtils.checkNotNull(credential);
        AppUtils.checkNotNull(user);
        AppUtils.checkNotNull(callbackBundle);
        List<String> providerIds = user.getProviderIds();
        // A null provider list skips this check, so linking proceeds.
        if (providerIds != null && providerIds.contains(credential.getProvider())) {
            return Tasks.forException(AuthResults.toException(new Status(17015)));
        }
        if (credential instanceof EmailAuthCredential) {
            EmailAuthCredential emailAuthCredential = (EmailAuthCredential) credential;
            if (emailAuthCredential.isEmailLink()) {
                AuthOperation operation = new EmailLinkUpdateOperation(emailAuthCredential).withApp(firebaseApp).withUser(user).withCallback(callbackBundle).withCallback(callbackBundle);
                OperationCallbackAdapter adapter = createOperation(operation, "linkEmailAuthCredential");
                return submit(adapter);
            }
            AuthOperation operation = new EmailLinkOperation(emailAuthCredential).withApp(firebaseApp).withUser(user).withCallback(callbackBundle).withCallback(callbackBundle);
            // Both email variants use the same operation name, so ApiPolicy cannot route them
            // differently.
            OperationCallbackAdapter adapter = createOperation(operation, "linkEmailAuthCredential");
            return submit(adapter);
        } else if (credential instanceof PhoneAuthCredential) {
            PhoneAuthCredential phoneAuthCredential = (PhoneAuthCredential) credential;
            AuthOperation operation = new PhoneLinkOperation(phoneAuthCredential).withApp(firebaseApp).withUser(user).withCallback(callbackBundle).withCallback(callbackBundle);
            OperationCallbackAdapter adapter = createOperation(operation, "linkPhoneAuthCredential");
            return submit(adapter);
        } else {
            AppUtils.checkNotNull(firebaseApp);
            AppUtils.checkNotNull(credential);
            AppUtils.checkNotNull(user);
            AppUtils.checkNotNull(callbackBundle);
            AuthOperation operation = new CredentialLinkOperation(credential).withApp(firebaseApp).withUser(user).withCallback(callbackBundle).withCallback(callbackBundle);
            OperationCallbackAdapter adapter = createOperation(operation, "linkFederatedCredential");
            return submit(adapter);
        }
    }

    /**
     * Wrapping also registers the adapter as the operation's result callback, in the adapter's
     * constructor.
     */
    static <ResultT, CallbackT> OperationCallbackAdapter<ResultT, CallbackT> createOperation(AuthOperation<ResultT, CallbackT> operation, String operationName) {
        return new OperationCallbackAdapter<>(operation, operationName);
    }

    /**
     * Marks the user as not new; only AnonymousSignInOperation asks for true through
     * createUserWithOptions.
     */
    static FirebaseUser createUser(FirebaseApp firebaseApp, PhoneVerificationRequest account) {
        return createUserWithOptions(firebaseApp, account, false);
    }

    static FirebaseUser createUserWithOptions(FirebaseApp firebaseApp, PhoneVerificationRequest account, boolean isNewUser) {
        AppUtils.checkNotNull(firebaseApp);
        AppUtils.checkNotNull(account);
        // The list starts with an entry built from the account itself under "firebase", then adds
        // one per provider: two providers give three entries, and a null or empty provider list
        // gives one. account.providerList itself must be non-null, since it is read directly.
        List arrayList = new ArrayList();
        arrayList.add(new UserInfoImpl(account, "firebase"));
        List<ProviderUserInfo> providers = account.providerList.providers;
        if (providers != null && !providers.isEmpty()) {
            for (int i = 0; i < providers.size(); i++) {
                arrayList.add(new UserInfoImpl(providers.get(i)));
            }
        }
        FirebaseUser firebaseUser = new FirebaseUser(firebaseApp, arrayList);
        firebaseUser.setNewUser(isNewUser);
        firebaseUser.metadata = new UserMetadata(account.lastSignInTimestamp, account.creationTimestamp);
        firebaseUser.instantVerification = account.instantVerification;
        firebaseUser.appCredential = account.appCredential;
        return firebaseUser;
    }

    /**
     * Routes through the policy and goes out as a write (doWrite).
     */
    public final <TResult, A extends Api.Client> Task<TResult> submit(ApiCall apiCall) {
        return getGoogleApiForMethod(apiCall).doWrite(apiCall);
    }

    /**
     * Each call consults the policy afresh, but the holder, and so both APIs, are fixed after
     * first use; module versions are read only once.
     */
    final GoogleApi getGoogleApiForMethod(ApiCall apiCall) {
        GoogleApiHolder apiHolder = getApiHolder();
        if (apiHolder.policy.shouldUseFallback(apiCall)) {
            String valueOf = String.valueOf(apiHolder.fallbackApi);
            // 43 is the length of the literal prefix, so the builder is sized to fit exactly; 38
            // in the Gms branch works the same way.
            LOG.d(new StringBuilder((String.valueOf(valueOf).length() + 43)).append("getGoogleApiForMethod() returned Fallback: ").append(valueOf).toString());
            return apiHolder.fallbackApi;
        }
        String valueOf = String.valueOf(apiHolder.gmsApi);
        LOG.d(new StringBuilder((String.valueOf(valueOf).length() + 38)).append("getGoogleApiForMethod() returned Gms: ").append(valueOf).toString());
        return apiHolder.gmsApi;
    }
}
