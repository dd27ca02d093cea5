/*
 * Client side of the remote auth service binder. Each method fills a data parcel with its
 * arguments in a fixed order, appends the callback binder last, and sends it under a numeric
 * transaction code. Results reach the caller through the callback binder, which AuthCallbackStub
 * decodes. The descriptor passed to the base class has to match the one the service expects.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;

public final class AuthServiceProxy extends RemoteProxy implements AuthService {
    AuthServiceProxy(IBinder iBinder) {
        super(iBinder, "com.google.firebase.auth.api.internal.IFirebaseAuthService");
    }

    @Override
    public final void getAccessToken(String refreshToken, AuthCallback callback) {
        Parcel data = obtainData();
        // Code 1 writes the refresh token string before the callback. The remote side reads them
        // in that order, so the write order must not change.
        data.writeString(refreshToken);
        ParcelUtils.writeBinder(data, callback);
        sendTransaction(1, data);
    }

    @Override
    public final void signInWithCredential(CredentialProto credential, AuthCallback callback) {
        Parcel data = obtainData();
        // The credential goes out as a typed parcelable, ahead of the callback binder.
        ParcelUtils.writeTyped(data, credential);
        ParcelUtils.writeBinder(data, callback);
        sendTransaction(3, data);
    }

    @Override
    public final void signInWithPassword(String email, String password, AuthCallback callback) {
        Parcel data = obtainData();
        // Email is written before password. Swapping the two writes would swap the fields on the
        // receiving side without any error.
        data.writeString(email);
        data.writeString(password);
        ParcelUtils.writeBinder(data, callback);
        sendTransaction(8, data);
    }

    @Override
    public final void linkEmailAndPassword(String email, String password, String cachedToken, AuthCallback callback) {
        Parcel data = obtainData();
        // Code 11 sends three strings, email, password and then the cached token, followed by the
        // callback.
        data.writeString(email);
        data.writeString(password);
        data.writeString(cachedToken);
        ParcelUtils.writeBinder(data, callback);
        sendTransaction(11, data);
    }

    @Override
    public final void linkCredential(String cachedToken, CredentialProto credential, AuthCallback callback) {
        Parcel data = obtainData();
        // Unlike signInWithCredential, here the cached token comes first and the credential
        // second.
        data.writeString(cachedToken);
        ParcelUtils.writeTyped(data, credential);
        ParcelUtils.writeBinder(data, callback);
        sendTransaction(12, data);
    }

    @Override
    public final void signInAnonymously(AuthCallback callback) {
        Parcel data = obtainData();
        // Anonymous sign-in sends only the callback binder.
        ParcelUtils.writeBinder(data, callback);
        sendTransaction(16, data);
    }

    @Override
    public final void signInWithPhone(PhoneAuthCredential credential, AuthCallback callback) {
        Parcel data = obtainData();
        ParcelUtils.writeTyped(data, credential);
        ParcelUtils.writeBinder(data, callback);
        sendTransaction(23, data);
    }

    @Override
    public final void linkPhone(String cachedToken, PhoneAuthCredential credential, AuthCallback callback) {
        Parcel data = obtainData();
        // Same layout as linkCredential, a token string and then a typed credential, but with a
        // phone credential under code 24.
        data.writeString(cachedToken);
        ParcelUtils.writeTyped(data, credential);
        ParcelUtils.writeBinder(data, callback);
        sendTransaction(24, data);
    }

    @Override
    public final void signInWithEmail(EmailAuthCredential credential, AuthCallback callback) {
        Parcel data = obtainData();
        ParcelUtils.writeTyped(data, credential);
        ParcelUtils.writeBinder(data, callback);
        sendTransaction(29, data);
    }
}
