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
     * From the account record of a session reply.
     */
    UserInfoImpl(PhoneVerificationRequest account, String providerId) {
        this.uid = AppUtils.checkNotEmpty(account.uid);
        this.providerId = AppUtils.checkNotEmpty(providerId);
        this.email = account.email;
        this.emailVerified = account.emailVerified;
        this.displayName = account.displayName;
        this.photoUrl = account.photoUrl;
        this.phoneNumber = account.phoneNumber;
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
