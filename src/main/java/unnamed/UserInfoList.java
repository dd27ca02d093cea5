/*
 * Keeps an account's linked provider entries and writes them into a safe parcel, from which the
 * CREATOR reads them back. Neither constructor leaves the list null.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import java.util.ArrayList;
import java.util.List;

/**
 * The providers linked to an account; field 2 of the parcel, read by UserInfoListCreator.
 */
public final class UserInfoList extends AbstractSafeParcelable {
    public static final Parcelable.Creator<UserInfoList> CREATOR = new UserInfoListCreator();
    public final List<ProviderUserInfo> providers;

    public UserInfoList() {
        this.providers = new ArrayList<>();
    }

    /**
     * A null list reads as empty.
     */
    public UserInfoList(List<ProviderUserInfo> providers) {
        // A non-null list is stored as given, not copied, so later changes by the caller show
        // through here.
        this.providers = providers == null ? new ArrayList<>() : providers;
    }

    public static UserInfoList copyOf(UserInfoList list) {
        // Only the outer list is new; the ProviderUserInfo entries are shared with the source.
        return new UserInfoList(new ArrayList<>(list.providers));
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int header = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeTypedList(parcel, 2, this.providers, false);
        SafeParcelWriter.finishObjectHeader(parcel, header);
    }
}
