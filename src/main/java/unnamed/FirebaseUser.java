package unnamed;

import android.text.TextUtils;

import com.google.firebase.FirebaseApp;

import java.util.ArrayList;
import java.util.List;

/**
 * A signed-in user. The first user info is the "firebase" entry with the account itself; the
 * others are the linked providers.
 */
public class FirebaseUser {
    private final FirebaseApp app;
    private final List<UserInfoImpl> userInfos;
    public boolean newUser;
    UserMetadata metadata;
    boolean instantVerification;
    CredentialProto appCredential;
    private TokenResponse tokenResponse;

    public FirebaseUser(FirebaseApp app, List<UserInfoImpl> userInfos) {
        this.app = AppUtils.checkNotNull(app);
        this.userInfos = new ArrayList<>(AppUtils.checkNotNull(userInfos));
    }

    void setNewUser(boolean newUser) {
        this.newUser = newUser;
    }

    public FirebaseApp getApp() {
        return this.app;
    }

    public String getUid() {
        return this.userInfos.get(0).uid;
    }

    public String getEmail() {
        return this.userInfos.get(0).email;
    }

    /**
     * Anonymous means no provider is linked and the account has no e-mail.
     */
    public boolean isAnonymous() {
        return this.userInfos.size() <= 1 && TextUtils.isEmpty(getEmail());
    }

    public List<String> getProviderIds() {
        List<String> providerIds = new ArrayList<>();
        for (int i = 1; i < this.userInfos.size(); i++) {
            providerIds.add(this.userInfos.get(i).providerId);
        }
        return providerIds;
    }

    public void setTokenResponse(TokenResponse tokenResponse) {
        this.tokenResponse = tokenResponse;
    }

    /**
     * The access token of the last sign-in or refresh, which link calls send.
     */
    public String getCachedToken() {
        return this.tokenResponse == null ? null : this.tokenResponse.accessToken;
    }
}
