package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Reads a UserInfoList whose only field, id 2, is a typed list of ProviderUserInfo.
 */
public final class UserInfoListCreator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int size) {
        return new UserInfoList[size];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.readHeader(parcel);
        // If field 2 is absent, the list stays null and is passed to UserInfoList as null.
        ArrayList list = null;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            switch (0xffff & readInt) {
                case 2:
                    list = ParcelReader.readTypedList(parcel, readInt, ProviderUserInfo.CREATOR);
                    break;
                // Unknown ids are skipped.
                default:
                    ParcelReader.skipField(parcel, readInt);
                    break;
            }
        }
        // Confirms reading stopped exactly at the end position.
        ParcelReader.ensureAtEnd(parcel, end);
        return new UserInfoList(list);
    }
}
