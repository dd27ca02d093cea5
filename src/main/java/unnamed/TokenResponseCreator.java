/*
 * Reads a TokenResponse from a SafeParcel. It loops over field headers until the recorded end,
 * selects fields 2 to 6 by the low 16 bits of each header, and passes them to the package
 * constructor without any default filling.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class TokenResponseCreator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int size) {
        // Returns an array of nulls of the given length, as Parcelable.Creator requires.
        return new TokenResponse[size];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String refreshToken = null;
        String accessToken = null;
        // expiresIn and issuedAt are boxed, so a missing field stays null rather than becoming 0.
        Long expiresIn = null;
        String tokenType = null;
        Long issuedAt = null;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            switch (0xffff & readInt) {
                case 2:
                    refreshToken = SafeParcelReader.createString(parcel, readInt);
                    break;
                case 3:
                    accessToken = SafeParcelReader.createString(parcel, readInt);
                    break;
                case 4:
                    expiresIn = SafeParcelReader.readLongObject(parcel, readInt);
                    break;
                case 5:
                    tokenType = SafeParcelReader.createString(parcel, readInt);
                    break;
                case 6:
                    issuedAt = SafeParcelReader.readLongObject(parcel, readInt);
                    break;
                default:
                    // An unknown field is skipped by its length, which keeps the loop aligned with
                    // the next header.
                    SafeParcelReader.skipUnknownField(parcel, readInt);
                    break;
            }
        }
        // Checks that the reads ended exactly at the object's end.
        SafeParcelReader.ensureAtEnd(parcel, end);
        // A parcel without field 6 yields a null issuedAt, which writeToParcel cannot unbox.
        return new TokenResponse(refreshToken, accessToken, expiresIn, tokenType, issuedAt);
    }
}
