/*
 * Holds the profile that a sign-in provider gives for one account and writes it to a Parcel in the
 * SafeParcel layout. All seven fields are public and final and are set once by the constructor
 * without checks, so any of them may be null.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * A provider linked to an account. Parcelled as seven strings with ids 2 to 8, read back by
 * UserInfoCreator in the same order.
 */
public final class ProviderUserInfo extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ProviderUserInfo> CREATOR = new UserInfoCreator();
    public final String providerId;
    public final String federatedId;
    public final String email;
    public final String displayName;
    public final String photoUrl;
    public final String phoneNumber;
    public final String rawUserInfo;

    public ProviderUserInfo(String providerId, String federatedId, String email, String displayName, String photoUrl, String phoneNumber, String rawUserInfo) {
        this.providerId = providerId;
        this.federatedId = federatedId;
        this.email = email;
        this.displayName = displayName;
        this.photoUrl = photoUrl;
        this.phoneNumber = phoneNumber;
        this.rawUserInfo = rawUserInfo;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // beginObjectHeader reserves a header and returns its position, and finishObjectHeader
        // later fills in the object's length. Every field write must therefore sit between these
        // two calls.
        int header = SafeParcelWriter.beginObjectHeader(parcel);
        // The ids begin at 2, not 1. Each id must match what UserInfoCreator expects for that
        // field, or the reader will skip the field or put it in the wrong place.
        SafeParcelWriter.writeString(parcel, 2, this.providerId, false);
        SafeParcelWriter.writeString(parcel, 3, this.federatedId, false);
        SafeParcelWriter.writeString(parcel, 4, this.email, false);
        SafeParcelWriter.writeString(parcel, 5, this.displayName, false);
        SafeParcelWriter.writeString(parcel, 6, this.photoUrl, false);
        SafeParcelWriter.writeString(parcel, 7, this.phoneNumber, false);
        SafeParcelWriter.writeString(parcel, 8, this.rawUserInfo, false);
        SafeParcelWriter.finishObjectHeader(parcel, header);
    }
}
