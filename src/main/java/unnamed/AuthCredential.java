package unnamed;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

/**
 * Proof of an identity that a user signs in or links with.
 */
public abstract class AuthCredential extends AbstractSafeParcelable {
    public abstract String getProvider();
}
