package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * Extra values that go with an AuthParcel, as a bundle (field 1).
 */
public final class ExtraPayload extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ExtraPayload> CREATOR = new Parcelable.Creator<ExtraPayload>() {
        @Override
        public ExtraPayload createFromParcel(Parcel parcel) {
            int end = SafeParcelReader.validateObjectHeader(parcel);
            Bundle extras = null;
            while (parcel.dataPosition() < end) {
                int header = SafeParcelReader.readHeader(parcel);
                if (SafeParcelReader.getFieldId(header) == 1) {
                    extras = SafeParcelReader.createBundle(parcel, header);
                } else {
                    SafeParcelReader.skipUnknownField(parcel, header);
                }
            }
            SafeParcelReader.ensureAtEnd(parcel, end);
            return new ExtraPayload(extras);
        }

        @Override
        public ExtraPayload[] newArray(int size) {
            return new ExtraPayload[size];
        }
    };
    public final Bundle extras;

    public ExtraPayload(Bundle extras) {
        this.extras = extras;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int header = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeBundle(parcel, 1, this.extras, false);
        SafeParcelWriter.finishObjectHeader(parcel, header);
    }
}
