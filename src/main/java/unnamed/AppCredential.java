package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * The provider tokens an account was last signed in with (ids 1 to 3).
 */
public final class AppCredential extends AbstractSafeParcelable {
    public static final Parcelable.Creator<AppCredential> CREATOR = new Parcelable.Creator<AppCredential>() {
        @Override
        public AppCredential createFromParcel(Parcel parcel) {
            int end = SafeParcelReader.validateObjectHeader(parcel);
            String providerId = null;
            String idToken = null;
            String accessToken = null;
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
                        SafeParcelReader.skipUnknownField(parcel, header);
                        break;
                }
            }
            SafeParcelReader.ensureAtEnd(parcel, end);
            return new AppCredential(providerId, idToken, accessToken);
        }

        @Override
        public AppCredential[] newArray(int size) {
            return new AppCredential[size];
        }
    };
    public final String providerId;
    public final String idToken;
    public final String accessToken;

    public AppCredential(String providerId, String idToken, String accessToken) {
        this.providerId = providerId;
        this.idToken = idToken;
        this.accessToken = accessToken;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int header = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeString(parcel, 1, this.providerId, false);
        SafeParcelWriter.writeString(parcel, 2, this.idToken, false);
        SafeParcelWriter.writeString(parcel, 3, this.accessToken, false);
        SafeParcelWriter.finishObjectHeader(parcel, header);
    }
}
