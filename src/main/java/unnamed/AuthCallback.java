/*
 * Receives the service's replies: each method carries one kind of outcome, such as tokens, a user
 * session, a phone credential, a verification id or a failure Status, and every AuthService method
 * takes one of these as its reply channel.
 */
package unnamed;

import android.os.IInterface;

import com.google.android.gms.common.api.Status;

public interface AuthCallback extends IInterface {
    void onSignOut();

    void onGetToken(SignInRequest signInRequest);

    void onTokenResponse(TokenResponse tokenResponse);

    void onUserSession(TokenResponse tokenResponse, PhoneVerificationRequest phoneVerificationRequest);

    void onIdpResponse(CredentialProto idpResponse);

    void onPhoneCredential(PhoneAuthCredential phoneAuthCredential);

    void onStatus(Status status);

    void onPhoneStatus(Status status, PhoneAuthCredential phoneAuthCredential);

    void onVerificationId(String str);

    void onReload();

    void onCodeSent(String verificationId);

    void onDelete();

    void onAutoRetrievalTimeout(String verificationId);
}
