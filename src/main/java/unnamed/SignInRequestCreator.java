/*
 * Reads a SignInRequest from a SafeParcel by looping over field headers until the object's
 * recorded end. It selects each field by the low 16 bits of its header and passes the results to
 * the full constructor, which swaps a missing signInInfo for SignInInfo.empty(). Unknown IDs are
 * skipped.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class SignInRequestCreator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int size) {
        // Returns an array of nulls of the given length, as Parcelable.Creator requires.
        return new SignInRequest[size];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String email = null;
        SignInInfo signInInfo = null;
        ArrayList providerIds = null;
        String displayName = null;
        // Absent fields keep these defaults: null for objects and false for booleans.
        boolean emailVerified = false;
        boolean isNewUser = false;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            // For example a header whose low 16 bits are 5 sets emailVerified.
            switch (0xffff & readInt) {
                case 2:
                    email = SafeParcelReader.createString(parcel, readInt);
                    break;
                case 3:
                    isNewUser = SafeParcelReader.readBoolean(parcel, readInt);
                    break;
                case 4:
                    displayName = SafeParcelReader.createString(parcel, readInt);
                    break;
                case 5:
                    emailVerified = SafeParcelReader.readBoolean(parcel, readInt);
                    break;
                case 6:
                    signInInfo = SafeParcelReader.createParcelable(parcel, readInt, SignInInfo.CREATOR);
                    break;
                case 7:
                    // The list is read as a whole string list, not element by element.
                    providerIds = SafeParcelReader.createStringList(parcel, readInt);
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
        return new SignInRequest(email, isNewUser, displayName, emailVerified, signInInfo, providerIds);
    }
}
