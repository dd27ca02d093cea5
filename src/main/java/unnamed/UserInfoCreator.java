package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads a ProviderUserInfo made of seven strings with field ids 2 to 8. They are passed to the
 * constructor in id order.
 */
public final class UserInfoCreator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int size) {
        return new ProviderUserInfo[size];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        // end marks where this object's fields stop.
        int end = ParcelReader.readHeader(parcel);
        // Any field absent from the parcel stays null.
        String first = null;
        String second = null;
        String third = null;
        String fourth = null;
        String fifth = null;
        String sixth = null;
        String seventh = null;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            // The field id is the low 16 bits of the header int.
            switch (0xffff & readInt) {
                case 2:
                    first = ParcelReader.readString(parcel, readInt);
                    break;
                case 3:
                    second = ParcelReader.readString(parcel, readInt);
                    break;
                case 4:
                    third = ParcelReader.readString(parcel, readInt);
                    break;
                case 5:
                    fourth = ParcelReader.readString(parcel, readInt);
                    break;
                case 6:
                    fifth = ParcelReader.readString(parcel, readInt);
                    break;
                case 7:
                    sixth = ParcelReader.readString(parcel, readInt);
                    break;
                case 8:
                    seventh = ParcelReader.readString(parcel, readInt);
                    break;
                // Unknown ids are skipped.
                default:
                    ParcelReader.skipField(parcel, readInt);
                    break;
            }
        }
        // Confirms reading stopped exactly at the end position.
        ParcelReader.ensureAtEnd(parcel, end);
        return new ProviderUserInfo(first, second, third, fourth, fifth, sixth, seventh);
    }
}
