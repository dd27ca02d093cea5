// Stand-in for the Firebase Auth service of Play services (the remote side behind
// unnamed.AuthServiceProxy's binder). It keeps the accounts of this process in memory and makes the
// user sessions locally, with no network: a new user id per anonymous sign-in, a Google id token
// (a JWT) gives the account id and e-mail; one account per e-mail address.
package com.google.firebase.auth.internal;

import android.content.Context;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;

import com.google.android.gms.common.api.Status;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.CredentialProto;
import unnamed.EmailAuthCredential;
import unnamed.PhoneAuthCredential;
import unnamed.PhoneVerificationRequest;
import unnamed.ProviderUserInfo;
import unnamed.TokenResponse;
import unnamed.UserInfoList;

/**
 * The auth service binder. Each call reads its arguments in the order AuthServiceProxy writes
 * them, with the callback binder last, and answers on that binder: code 1 a refreshed token, code
 * 2 a user session (token and account record), code 5 a failure status.
 */
public final class LocalAuthService extends Binder {
    private static final String DESCRIPTOR = "com.google.firebase.auth.api.internal.IFirebaseAuthService";
    private static final String CALLBACK_DESCRIPTOR = "com.google.firebase.auth.api.internal.IFirebaseAuthCallbacks";
    private static final long TOKEN_LIFETIME_SECONDS = 3600;

    private static final int INVALID_CREDENTIAL = 17004;
    private static final int EMAIL_ALREADY_IN_USE = 17007;
    private static final int WRONG_PASSWORD = 17009;
    private static final int ACCOUNT_EXISTS_WITH_DIFFERENT_CREDENTIAL = 17012;
    private static final int USER_NOT_FOUND = 17011;
    private static final int PROVIDER_ALREADY_LINKED = 17015;
    private static final int INVALID_USER_TOKEN = 17017;
    private static final int USER_TOKEN_EXPIRED = 17021;
    private static final int CREDENTIAL_ALREADY_IN_USE = 17025;
    private static final int INVALID_VERIFICATION_ID = 17046;

    private static LocalAuthService instance;

    private final SecureRandom random = new SecureRandom();
    /**
     * Accounts, identities and tokens exist only in these maps, so all of them are lost when the
     * process ends. The real service keeps accounts on the Firebase backend, where they outlast
     * the app process and the device.
     */
    private final Map<String, Account> accounts = new HashMap<>();
    /** "provider:identity" to user id. */
    private final Map<String, String> identities = new HashMap<>();
    private final Map<String, String> accessTokens = new HashMap<>();
    private final Map<String, String> refreshTokens = new HashMap<>();

    private LocalAuthService() {
    }

    /**
     * The service of this process; the API key only has to be present.
     */
    public static synchronized IBinder bind(Context context, String apiKey) {
        if (TextUtils.isEmpty(apiKey)) {
            throw new IllegalArgumentException("An API key is needed to reach the auth service");
        }
        if (instance == null) {
            instance = new LocalAuthService();
        }
        return instance;
    }

    /** One account: the user and the providers linked to it. */
    private static final class Account {
        String uid;
        String email;
        String passwordHash;
        String phoneNumber;
        String displayName;
        String photoUrl;
        boolean emailVerified;
        long createdAt;
        long lastLoginAt;
        final List<ProviderUserInfo> providers = new ArrayList<>();
        CredentialProto lastCredential;
    }

    /** What a sign-in credential names: the identity key and the provider entry to link. */
    private static final class Identity {
        final String key;
        final ProviderUserInfo info;
        final CredentialProto credential;
        final String passwordHash;

        Identity(String key, ProviderUserInfo info, CredentialProto credential, String passwordHash) {
            this.key = key;
            this.info = info;
            this.credential = credential;
            this.passwordHash = passwordHash;
        }
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code > IBinder.LAST_CALL_TRANSACTION) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface(DESCRIPTOR);
        synchronized (this) {
            switch (code) {
                case 1: {
                    String refreshToken = data.readString();
                    refreshToken(refreshToken, data.readStrongBinder());
                    break;
                }
                case 3: {
                    CredentialProto credential = readTyped(data, CredentialProto.CREATOR);
                    IBinder callback = data.readStrongBinder();
                    Identity identity = federatedIdentity(credential);
                    if (identity == null) {
                        sendStatus(callback, INVALID_CREDENTIAL, "The supplied auth credential is malformed.");
                    } else if (emailTaken(identity)) {
                        sendStatus(callback, ACCOUNT_EXISTS_WITH_DIFFERENT_CREDENTIAL, "An account already exists with the same email address but different sign-in credentials.");
                    } else {
                        signIn(identity, true, callback);
                    }
                    break;
                }
                case 8: {
                    String email = data.readString();
                    String password = data.readString();
                    signInWithPassword(email, password, data.readStrongBinder());
                    break;
                }
                case 11: {
                    String email = data.readString();
                    String password = data.readString();
                    String token = data.readString();
                    IBinder callback = data.readStrongBinder();
                    link(token, passwordIdentity(email, password), EMAIL_ALREADY_IN_USE, callback);
                    break;
                }
                case 12: {
                    String token = data.readString();
                    CredentialProto credential = readTyped(data, CredentialProto.CREATOR);
                    IBinder callback = data.readStrongBinder();
                    Identity identity = federatedIdentity(credential);
                    if (identity == null) {
                        sendStatus(callback, INVALID_CREDENTIAL, "The supplied auth credential is malformed.");
                    } else {
                        link(token, identity, CREDENTIAL_ALREADY_IN_USE, callback);
                    }
                    break;
                }
                case 16:
                    signInAnonymously(data.readStrongBinder());
                    break;
                case 23: {
                    PhoneAuthCredential credential = readTyped(data, PhoneAuthCredential.CREATOR);
                    IBinder callback = data.readStrongBinder();
                    Identity identity = phoneIdentity(credential);
                    if (identity == null) {
                        sendStatus(callback, INVALID_VERIFICATION_ID, "No phone number verification was started with this service.");
                    } else {
                        signIn(identity, true, callback);
                    }
                    break;
                }
                case 24: {
                    String token = data.readString();
                    PhoneAuthCredential credential = readTyped(data, PhoneAuthCredential.CREATOR);
                    IBinder callback = data.readStrongBinder();
                    Identity identity = phoneIdentity(credential);
                    if (identity == null) {
                        sendStatus(callback, INVALID_VERIFICATION_ID, "No phone number verification was started with this service.");
                    } else {
                        link(token, identity, CREDENTIAL_ALREADY_IN_USE, callback);
                    }
                    break;
                }
                case 29: {
                    EmailAuthCredential credential = readTyped(data, EmailAuthCredential.CREATOR);
                    IBinder callback = data.readStrongBinder();
                    Identity identity = passwordIdentity(credential.email, credential.password);
                    if (credential.linking) {
                        link(credential.cachedToken, identity, EMAIL_ALREADY_IN_USE, callback);
                    } else if (credential.isEmailLink()) {
                        // The link proves the e-mail: the account is found or made for it.
                        signIn(identity, true, callback);
                    } else {
                        signInWithPassword(credential.email, credential.password, callback);
                    }
                    break;
                }
                default:
                    return false;
            }
        }
        if (reply != null) {
            reply.writeNoException();
        }
        return true;
    }

    private void signInAnonymously(IBinder callback) throws RemoteException {
        Account account = newAccount();
        sendSession(callback, account, true);
    }

    /**
     * The account of the identity, made for it when unknown and create is set.
     */
    private void signIn(Identity identity, boolean create, IBinder callback) throws RemoteException {
        String uid = this.identities.get(identity.key);
        boolean isNewUser = uid == null;
        Account account;
        if (isNewUser) {
            if (!create) {
                sendStatus(callback, USER_NOT_FOUND, "There is no user record corresponding to this identifier.");
                return;
            }
            account = newAccount();
            addIdentity(account, identity);
        } else {
            account = this.accounts.get(uid);
        }
        account.lastCredential = identity.credential;
        sendSession(callback, account, isNewUser);
    }

    private void signInWithPassword(String email, String password, IBinder callback) throws RemoteException {
        String uid = this.identities.get(passwordKey(email));
        if (uid == null) {
            sendStatus(callback, USER_NOT_FOUND, "There is no user record corresponding to this identifier.");
            return;
        }
        Account account = this.accounts.get(uid);
        if (account.passwordHash == null || !account.passwordHash.equals(hash(password))) {
            sendStatus(callback, WRONG_PASSWORD, "The password is invalid or the user does not have a password.");
            return;
        }
        sendSession(callback, account, false);
    }

    /**
     * Adds the identity to the account of the token. An identity of another account fails with
     * collisionCode.
     */
    private void link(String token, Identity identity, int collisionCode, IBinder callback) throws RemoteException {
        String uid = token == null ? null : this.accessTokens.get(token);
        if (uid == null) {
            sendStatus(callback, INVALID_USER_TOKEN, "This user's credential isn't valid for this project.");
            return;
        }
        Account account = this.accounts.get(uid);
        String owner = this.identities.get(identity.key);
        if (owner != null && !owner.equals(uid)) {
            sendStatus(callback, collisionCode, "This credential is already associated with a different user account.");
            return;
        }
        if (owner != null || hasProvider(account, identity.info.providerId)) {
            sendStatus(callback, PROVIDER_ALREADY_LINKED, "User has already been linked to the given provider.");
            return;
        }
        addIdentity(account, identity);
        if (identity.credential != null) {
            account.lastCredential = identity.credential;
        }
        sendSession(callback, account, false);
    }

    private void refreshToken(String refreshToken, IBinder callback) throws RemoteException {
        String uid = this.refreshTokens.get(refreshToken);
        if (uid == null) {
            sendStatus(callback, USER_TOKEN_EXPIRED, "The user's credential is no longer valid. The user must sign in again.");
            return;
        }
        TokenResponse tokenResponse = newTokens(uid, refreshToken);
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(CALLBACK_DESCRIPTOR);
        writeTyped(data, tokenResponse);
        send(callback, 1, data);
    }

    /**
     * Google id tokens are JWTs whose payload names the account ("sub") and its e-mail.
     */
    private Identity federatedIdentity(CredentialProto credential) {
        // Only Google credentials are understood here: any other provider id counts as malformed
        // and fails with INVALID_CREDENTIAL. The real service also accepts the other identity
        // providers that Firebase Auth supports.
        if (credential == null || !"google.com".equals(credential.providerId) || credential.idToken == null) {
            return null;
        }
        String[] parts = credential.idToken.split("\\.", -1);
        if (parts.length != 3) {
            return null;
        }
        try {
            JSONObject payload = new JSONObject(new String(Base64.decode(parts[1], Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP), StandardCharsets.UTF_8));
            String sub = payload.optString("sub", null);
            if (TextUtils.isEmpty(sub)) {
                return null;
            }
            String email = payload.optString("email", null);
            ProviderUserInfo info = new ProviderUserInfo("google.com", sub, email, payload.optString("name", null), payload.optString("picture", null), null, payload.toString());
            return new Identity("google.com:" + sub, info, new CredentialProto("google.com", credential.idToken, credential.accessToken), null);
        } catch (IllegalArgumentException | JSONException e) {
            return null;
        }
    }

    private Identity passwordIdentity(String email, String password) {
        ProviderUserInfo info = new ProviderUserInfo("password", email, email, null, null, null, null);
        return new Identity(passwordKey(email), info, null, password == null ? null : hash(password));
    }

    /**
     * Only a verified phone number identifies an account: no code verification is started here.
     */
    private Identity phoneIdentity(PhoneAuthCredential credential) {
        if (credential == null || TextUtils.isEmpty(credential.phoneNumber)) {
            return null;
        }
        ProviderUserInfo info = new ProviderUserInfo("phone", credential.phoneNumber, null, null, null, credential.phoneNumber, null);
        return new Identity("phone:" + credential.phoneNumber, info, null, null);
    }

    private static String passwordKey(String email) {
        return "password:" + (email == null ? "" : email.toLowerCase());
    }

    /**
     * An unknown identity whose e-mail another account already has (one account per e-mail): that
     * account has to link it.
     */
    private boolean emailTaken(Identity identity) {
        if (identity.info.email == null || this.identities.containsKey(identity.key)) {
            return false;
        }
        for (Account account : this.accounts.values()) {
            if (identity.info.email.equalsIgnoreCase(account.email)) {
                return true;
            }
        }
        return false;
    }

    private static boolean hasProvider(Account account, String providerId) {
        for (ProviderUserInfo info : account.providers) {
            if (info.providerId.equals(providerId)) {
                return true;
            }
        }
        return false;
    }

    private void addIdentity(Account account, Identity identity) {
        this.identities.put(identity.key, account.uid);
        account.providers.add(identity.info);
        if (account.email == null && identity.info.email != null) {
            account.email = identity.info.email;
            account.emailVerified = "google.com".equals(identity.info.providerId);
        }
        if (account.displayName == null) {
            account.displayName = identity.info.displayName;
        }
        if (account.photoUrl == null) {
            account.photoUrl = identity.info.photoUrl;
        }
        if ("phone".equals(identity.info.providerId)) {
            account.phoneNumber = identity.info.phoneNumber;
        }
        if (identity.passwordHash != null) {
            account.passwordHash = identity.passwordHash;
        }
    }

    private Account newAccount() {
        Account account = new Account();
        do {
            account.uid = randomString(21);
        } while (this.accounts.containsKey(account.uid));
        account.createdAt = System.currentTimeMillis();
        this.accounts.put(account.uid, account);
        return account;
    }

    private TokenResponse newTokens(String uid, String refreshToken) {
        TokenResponse tokenResponse = new TokenResponse();
        tokenResponse.refreshToken = refreshToken;
        // The access token is a random string that only accessTokens can map back to a user. The
        // real service issues signed JWT ID tokens instead. The expiresIn given with it is never
        // checked here, so link accepts the token for as long as this process runs.
        tokenResponse.accessToken = randomString(32);
        tokenResponse.expiresIn = TOKEN_LIFETIME_SECONDS;
        this.accessTokens.put(tokenResponse.accessToken, uid);
        return tokenResponse;
    }

    /**
     * The account record goes in PhoneVerificationRequest's fields: user id, e-mail, e-mail
     * verified, display name, photo URL, providers, (no password), phone number, created, last
     * sign-in, new user, last provider credential.
     */
    private void sendSession(IBinder callback, Account account, boolean isNewUser) throws RemoteException {
        account.lastLoginAt = System.currentTimeMillis();
        String refreshToken = randomString(40);
        this.refreshTokens.put(refreshToken, account.uid);
        TokenResponse tokenResponse = newTokens(account.uid, refreshToken);
        PhoneVerificationRequest record = new PhoneVerificationRequest(account.uid, account.email, account.emailVerified, account.displayName, account.photoUrl, new UserInfoList(new ArrayList<>(account.providers)), null, account.phoneNumber, account.createdAt, account.lastLoginAt, isNewUser, account.lastCredential);
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(CALLBACK_DESCRIPTOR);
        writeTyped(data, tokenResponse);
        writeTyped(data, record);
        send(callback, 2, data);
    }

    private void sendStatus(IBinder callback, int statusCode, String message) throws RemoteException {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(CALLBACK_DESCRIPTOR);
        writeTyped(data, new Status(statusCode, message));
        send(callback, 5, data);
    }

    private static void send(IBinder callback, int code, Parcel data) throws RemoteException {
        try {
            callback.transact(code, data, null, IBinder.FLAG_ONEWAY);
        } finally {
            data.recycle();
        }
    }

    private static void writeTyped(Parcel parcel, Parcelable value) {
        parcel.writeInt(1);
        value.writeToParcel(parcel, 0);
    }

    private static <T> T readTyped(Parcel parcel, Parcelable.Creator<T> creator) {
        return parcel.readInt() == 0 ? null : creator.createFromParcel(parcel);
    }

    private String randomString(int bytes) {
        byte[] value = new byte[bytes];
        this.random.nextBytes(value);
        return Base64.encodeToString(value, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }

    private static String hash(String password) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(digest, Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
