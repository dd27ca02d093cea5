package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Reads what SignInRequest.writeToParcel writes. Field ids 2 to 7 must match the writer.
 */
public final class SignInRequestCreator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int size) {
        return new SignInRequest[size];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        // readHeader gives the position where this object's fields end, and the loop stops there.
        int end = ParcelReader.readHeader(parcel);
        // Fields absent from the parcel keep these defaults, null or false.
        String email = null;
        SignInInfo signInInfo = null;
        ArrayList providerIds = null;
        String displayName = null;
        boolean emailVerified = false;
        boolean isNewUser = false;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            // The low 16 bits of each header int are the field id. The whole int goes back to the
            // reader for the value.
            switch (0xffff & readInt) {
                case 2:
                    email = ParcelReader.readString(parcel, readInt);
                    break;
                case 3:
                    isNewUser = ParcelReader.readBoolean(parcel, readInt);
                    break;
                case 4:
                    displayName = ParcelReader.readString(parcel, readInt);
                    break;
                case 5:
                    emailVerified = ParcelReader.readBoolean(parcel, readInt);
                    break;
                case 6:
                    signInInfo = ParcelReader.readParcelable(parcel, readInt, SignInInfo.CREATOR);
                    break;
                case 7:
                    providerIds = ParcelReader.readStringList(parcel, readInt);
                    break;
                // Unknown ids are skipped, so a parcel carrying extra fields still reads.
                default:
                    ParcelReader.skipField(parcel, readInt);
                    break;
            }
        }
        // Confirms reading stopped exactly at the end position.
        ParcelReader.ensureAtEnd(parcel, end);
        // The constructor takes isNewUser second, although it is field 3.
        return new SignInRequest(email, isNewUser, displayName, emailVerified, signInInfo, providerIds);
    }
}
