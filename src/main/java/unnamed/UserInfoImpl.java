package unnamed;

/**
 * One entry of a user's info: the account itself (provider "firebase") or a linked provider.
 */
final class UserInfoImpl {
    final String uid;
    final String providerId;
    final String email;
    final String displayName;
    final String photoUrl;
    final String phoneNumber;
    final boolean emailVerified;

    /**
     * From the account record of a session reply, whose fields hold: verificationId the user id,
     * phoneNumber the e-mail, autoRetrieve e-mail verified, sessionInfo the display name,
     * recaptchaToken the photo URL and sessionId the phone number.
     */
    UserInfoImpl(PhoneVerificationRequest account, String providerId) {
        this.uid = AppUtils.checkNotEmpty(account.verificationId);
        this.providerId = AppUtils.checkNotEmpty(providerId);
        this.email = account.phoneNumber;
        this.emailVerified = account.autoRetrieve;
        this.displayName = account.sessionInfo;
        this.photoUrl = account.recaptchaToken;
        this.phoneNumber = account.sessionId;
    }

    UserInfoImpl(ProviderUserInfo info) {
        this.uid = info.federatedId;
        this.providerId = AppUtils.checkNotEmpty(info.providerId);
        this.email = info.email;
        this.emailVerified = false;
        this.displayName = info.displayName;
        this.photoUrl = info.photoUrl;
        this.phoneNumber = info.phoneNumber;
    }
}
