/*
 * Reads a UserInfoList from a SafeParcel whose only known field, ID 2, is a typed list of
 * ProviderUserInfo. Every other ID is skipped, and the list goes to the UserInfoList constructor.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class UserInfoListCreator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int size) {
        return new UserInfoList[size];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // Stays null when field 2 is absent, and the UserInfoList constructor then receives null.
        ArrayList list = null;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            switch (0xffff & readInt) {
                case 2:
                    // Each element is built by ProviderUserInfo.CREATOR.
                    list = SafeParcelReader.createTypedList(parcel, readInt, ProviderUserInfo.CREATOR);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, readInt);
                    break;
            }
        }
        // Checks that the reads ended exactly at the object's end.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new UserInfoList(list);
    }
}
