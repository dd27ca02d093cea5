package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads what TokenResponse.writeToParcel writes. Field ids 2 to 6 must match the writer.
 */
public final class TokenResponseCreator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int size) {
        return new TokenResponse[size];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        // end marks where this object's fields stop.
        int end = ParcelReader.readHeader(parcel);
        String refreshToken = null;
        String accessToken = null;
        // expiresIn and issuedAt are boxed, so a field missing from the parcel stays null.
        Long expiresIn = null;
        String tokenType = null;
        Long issuedAt = null;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            // The field id is the low 16 bits of the header int.
            switch (0xffff & readInt) {
                case 2:
                    refreshToken = ParcelReader.readString(parcel, readInt);
                    break;
                case 3:
                    accessToken = ParcelReader.readString(parcel, readInt);
                    break;
                case 4:
                    expiresIn = ParcelReader.readLongObject(parcel, readInt);
                    break;
                case 5:
                    tokenType = ParcelReader.readString(parcel, readInt);
                    break;
                case 6:
                    issuedAt = ParcelReader.readLongObject(parcel, readInt);
                    break;
                // Unknown ids are skipped.
                default:
                    ParcelReader.skipField(parcel, readInt);
                    break;
            }
        }
        // Confirms reading stopped exactly at the end position.
        ParcelReader.ensureAtEnd(parcel, end);
        return new TokenResponse(refreshToken, accessToken, expiresIn, tokenType, issuedAt);
    }
}
