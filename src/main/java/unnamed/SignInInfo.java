/*
 * Carries the list of sign-in methods for an account through a Parcel in the SafeParcel layout, as
 * string-list field 2, and rebuilds it through CREATOR. The stored list is never null, because the
 * constructor replaces a null list with an empty one. So empty() and a parcel without field 2 both
 * give an empty list.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import java.util.ArrayList;
import java.util.List;

/**
 * The sign-in methods known for an e-mail, as a list of strings (field 2).
 */
public final class SignInInfo extends AbstractSafeParcelable {
    public static final Parcelable.Creator<SignInInfo> CREATOR = new Parcelable.Creator<SignInInfo>() {
        @Override
        public SignInInfo createFromParcel(Parcel parcel) {
            int end = SafeParcelReader.validateObjectHeader(parcel);
            List<String> methods = null;
            while (parcel.dataPosition() < end) {
                int header = SafeParcelReader.readHeader(parcel);
                if (SafeParcelReader.getFieldId(header) == 2) {
                    // If field 2 appears twice, the later list replaces the earlier one.
                    methods = SafeParcelReader.createStringList(parcel, header);
                } else {
                    SafeParcelReader.skipUnknownField(parcel, header);
                }
            }
            SafeParcelReader.ensureAtEnd(parcel, end);
            return new SignInInfo(methods);
        }

        @Override
        public SignInInfo[] newArray(int size) {
            return new SignInInfo[size];
        }
    };
    private final List<String> methods;

    SignInInfo(List<String> methods) {
        // A non-null list is kept as given rather than copied, so later changes by the caller show
        // through. copyFrom makes its own copy.
        this.methods = methods == null ? new ArrayList<>() : methods;
    }

    public static SignInInfo empty() {
        return new SignInInfo(null);
    }

    public static SignInInfo copyFrom(SignInInfo info) {
        // The copy is shallow: the Strings are shared, but adding to or removing from one list
        // leaves the other unchanged.
        return new SignInInfo(new ArrayList<>(info.methods));
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int header = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeStringList(parcel, 2, this.methods, false);
        SafeParcelWriter.finishObjectHeader(parcel, header);
    }
}
