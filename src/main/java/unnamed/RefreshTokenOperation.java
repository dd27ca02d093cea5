/*
 * Exchanges a refresh token for an access token through getAccessToken, then reports the token
 * data against the current user and delivers only the access token as a TokenResult.
 */
package unnamed;

import android.text.TextUtils;

final class RefreshTokenOperation extends AuthOperation<TokenResult, CallbackBundle> {
    private final String refreshToken;

    public RefreshTokenOperation(String refreshToken) {
        super(1);
        this.refreshToken = AppUtils.checkNotEmpty(refreshToken, "refresh token cannot be null");
    }

    @Override
    public final void execute() {
        this.service.getAccessToken(this.refreshToken, this.callbackStub);
    }

    @Override
    public final void doResolve() {
        // When the response has no refresh token, the one that was sent is kept, so the callback
        // receives a non-empty one; e.g. sending "r1" and getting "" back stores "r1".
        if (TextUtils.isEmpty(this.tokenResponse.refreshToken)) {
            this.tokenResponse.refreshToken = AppUtils.checkNotEmpty(this.refreshToken);
        }
        this.callback.onTokenUpdated(this.tokenResponse, this.user);
        deliverResult(new TokenResult(this.tokenResponse.accessToken));
    }
}
