/*
 * Carries a provider id and two tokens across a parcel, written and read as safe-parcel fields 1
 * to 3. Its creator reads back exactly what writeToParcel writes. fromCredential builds one from a
 * Google credential and rejects every other kind.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * A federated credential, the provider and its tokens (ids 1 to 3): what the auth service is sent for a sign-in or
 * link, what it answers with, and what a user was last signed in with.
 */
public final class CredentialProto extends AbstractSafeParcelable {
    public static final Parcelable.Creator<CredentialProto> CREATOR = new Parcelable.Creator<CredentialProto>() {
        @Override
        public CredentialProto createFromParcel(Parcel parcel) {
            // The header gives the end position of this object's fields.
            int end = SafeParcelReader.validateObjectHeader(parcel);
            String providerId = null;
            String idToken = null;
            String accessToken = null;
            // Ids match those in writeToParcel; a field absent from the parcel leaves its string
            // null.
            while (parcel.dataPosition() < end) {
                int header = SafeParcelReader.readHeader(parcel);
                switch (SafeParcelReader.getFieldId(header)) {
                    case 1:
                        providerId = SafeParcelReader.createString(parcel, header);
                        break;
                    case 2:
                        idToken = SafeParcelReader.createString(parcel, header);
                        break;
                    case 3:
                        accessToken = SafeParcelReader.createString(parcel, header);
                        break;
                    default:
                        // Unknown ids are skipped, so extra fields from a sender do not break
                        // reading.
                        SafeParcelReader.skipUnknownField(parcel, header);
                        break;
                }
            }
            // Throws unless reading ended exactly at the object's end.
            SafeParcelReader.ensureAtEnd(parcel, end);
            return new CredentialProto(providerId, idToken, accessToken);
        }

        @Override
        public CredentialProto[] newArray(int size) {
            return new CredentialProto[size];
        }
    };
    public final String providerId;
    public final String idToken;
    public final String accessToken;

    public CredentialProto(String providerId, String idToken, String accessToken) {
        this.providerId = providerId;
        this.idToken = idToken;
        this.accessToken = accessToken;
    }

    /**
     * Only a Google credential can be sent this way; e-mail and phone credentials have calls of
     * their own.
     */
    static CredentialProto fromCredential(AuthCredential credential) {
        // A null credential fails this test and then throws NullPointerException on getProvider()
        // below, not IllegalArgumentException.
        if (credential instanceof GoogleAuthCredential) {
            GoogleAuthCredential googleCredential = (GoogleAuthCredential) credential;
            // The provider comes from getProvider(), not a stored field, so it follows whatever
            // that method returns.
            return new CredentialProto(googleCredential.getProvider(), googleCredential.idToken, googleCredential.accessToken);
        }
        throw new IllegalArgumentException("Unsupported credential type: " + credential.getProvider());
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int header = SafeParcelWriter.beginObjectHeader(parcel);
        // With writeNull false, a null string is left out of the parcel entirely and reads back as
        // null through the creator's defaults.
        SafeParcelWriter.writeString(parcel, 1, this.providerId, false);
        SafeParcelWriter.writeString(parcel, 2, this.idToken, false);
        SafeParcelWriter.writeString(parcel, 3, this.accessToken, false);
        SafeParcelWriter.finishObjectHeader(parcel, header);
    }
}
