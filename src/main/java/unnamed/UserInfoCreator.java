/*
 * Reads a ProviderUserInfo from a SafeParcel. Seven optional string fields with IDs 2 to 8 are
 * collected in a loop over field headers, bounded by the object's recorded end, and passed by
 * position to the ProviderUserInfo constructor, ID 2 first and ID 8 last.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class UserInfoCreator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int size) {
        // The array element type is ProviderUserInfo, the type this creator builds.
        return new ProviderUserInfo[size];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // Each local holds one field ID, from first (ID 2) to seventh (ID 8). Any field not
        // present in the parcel stays null.
        String first = null;
        String second = null;
        String third = null;
        String fourth = null;
        String fifth = null;
        String sixth = null;
        String seventh = null;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            // The low 16 bits of the header pick the field. For example a header ending in 6 fills
            // fifth.
            switch (0xffff & readInt) {
                case 2:
                    first = SafeParcelReader.createString(parcel, readInt);
                    break;
                case 3:
                    second = SafeParcelReader.createString(parcel, readInt);
                    break;
                case 4:
                    third = SafeParcelReader.createString(parcel, readInt);
                    break;
                case 5:
                    fourth = SafeParcelReader.createString(parcel, readInt);
                    break;
                case 6:
                    fifth = SafeParcelReader.createString(parcel, readInt);
                    break;
                case 7:
                    sixth = SafeParcelReader.createString(parcel, readInt);
                    break;
                case 8:
                    seventh = SafeParcelReader.createString(parcel, readInt);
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
        // Arguments go in field-ID order, so the constructor's parameter order must match IDs 2
        // through 8.
        return new ProviderUserInfo(first, second, third, fourth, fifth, sixth, seventh);
    }
}
