/*
 * Rebuilds an AuthParcel from a safe-parcel object by reading field headers up to the end position
 * given by the object header. Each field is dispatched by its id, and fields that never appear
 * keep 0 or null.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * Reads what AuthParcel.writeToParcel writes: version (1), status (2) and extra payload (3).
 */
public final class AuthParcelCreator implements Parcelable.Creator<AuthParcel> {
    @Override
    public AuthParcel createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        int version = 0;
        ConnectionResult status = null;
        ExtraPayload extra = null;
        // Fields may come in any order; a repeated id overwrites the earlier value.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    version = SafeParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    status = SafeParcelReader.createParcelable(parcel, header, ConnectionResult.CREATOR);
                    break;
                case 3:
                    extra = SafeParcelReader.createParcelable(parcel, header, ExtraPayload.CREATOR);
                    break;
                default:
                    // Unknown ids are skipped by their stored length, so extra fields do not break
                    // reading.
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // Throws unless reading stopped exactly at the object's end.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new AuthParcel(version, status, extra);
    }

    @Override
    public AuthParcel[] newArray(int size) {
        return new AuthParcel[size];
    }
}
