// Stand-in for Google sign-in's GoogleSignInOptions.Builder (not available to this build).
package unnamed;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;

import java.util.HashSet;
import java.util.Set;

/**
 * Starts from given options; callers set the fields, then build().
 */
public final class SignInOptionsBuilder {

    public final Set<Scope> scopes;
    public boolean idTokenRequested;
    public String serverClientId;

    public SignInOptionsBuilder(GoogleSignInOptions base) {
        this.scopes = new HashSet<>(base.scopes);
        this.idTokenRequested = base.idTokenRequested;
        this.serverClientId = base.serverClientId;
    }

    public GoogleSignInOptions build() {
        return new GoogleSignInOptions(scopes, idTokenRequested, serverClientId);
    }
}
