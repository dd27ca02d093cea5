/*
 * Remote service interface for authentication requests: every method returns nothing and instead
 * takes the request data plus an AuthCallback that receives the outcome. The operation classes
 * here each call one of these from their execute.
 */
package unnamed;

import android.os.IInterface;

public interface AuthService extends IInterface {
    void signInAnonymously(AuthCallback authCallback);

    void signInWithCredential(CredentialProto credentialProto, AuthCallback authCallback);

    void signInWithEmail(EmailAuthCredential emailAuthCredential, AuthCallback authCallback);

    void signInWithPhone(PhoneAuthCredential phoneAuthCredential, AuthCallback authCallback);

    void getAccessToken(String refreshToken, AuthCallback authCallback);

    /**
     * The cachedToken arguments are filled from FirebaseUser.getCachedToken by the link
     * operations.
     */
    void linkCredential(String cachedToken, CredentialProto credentialProto, AuthCallback authCallback);

    void linkPhone(String cachedToken, PhoneAuthCredential phoneAuthCredential, AuthCallback authCallback);

    void signInWithPassword(String email, String password, AuthCallback authCallback);

    void linkEmailAndPassword(String email, String password, String cachedToken, AuthCallback authCallback);
}
