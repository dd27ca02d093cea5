package unnamed;

import android.os.IInterface;

/**
 * Every method returns void, and outcomes come back only through the AuthCallback argument.
 */
public interface AuthService extends IInterface {
    void fetchSignInMethods(AuthCallback authCallback);

    void signInWithCredential(CredentialProto credentialProto, AuthCallback authCallback);

    void signInWithEmail(EmailAuthCredential emailAuthCredential, AuthCallback authCallback);

    void signInWithPhone(PhoneAuthCredential phoneAuthCredential, AuthCallback authCallback);

    void fetchProvidersForEmail(String str, AuthCallback authCallback);

    /**
     * Link operations pass the user's cached token as the first String.
     */
    void linkCredential(String str, CredentialProto credentialProto, AuthCallback authCallback);

    void linkPhone(String str, PhoneAuthCredential phoneAuthCredential, AuthCallback authCallback);

    void signInWithPassword(String str, String str2, AuthCallback authCallback);

    /**
     * EmailLinkOperation passes email, password and cached token, in that order.
     */
    void sendSignInLink(String str, String str2, String str3, AuthCallback authCallback);
}
