/*
 * Holds a Google sign-in credential and writes it to a Parcel in the SafeParcel layout, with the
 * id token as field 1 and the access token as field 2. The constructor rejects the case where both
 * are null.
 */
package unnamed;

import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * The credential of a Google sign-in: its id token and, when given, access token.
 */
public final class GoogleAuthCredential extends AuthCredential {
    final String idToken;
    final String accessToken;

    public GoogleAuthCredential(String idToken, String accessToken) {
        // Either token alone may be null; for example (null, accessToken) is accepted, while
        // (null, null) throws.
        if (idToken == null && accessToken == null) {
            throw new IllegalArgumentException("Must specify an idToken or an accessToken.");
        }
        this.idToken = idToken;
        this.accessToken = accessToken;
    }

    @Override
    public String getProvider() {
        return "google.com";
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int header = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeString(parcel, 1, this.idToken, false);
        SafeParcelWriter.writeString(parcel, 2, this.accessToken, false);
        SafeParcelWriter.finishObjectHeader(parcel, header);
    }
}
