/*
 * Parcelable record of a user account that a session reply carries, written in the SafeParcel
 * format under field IDs 2 to 13. PhoneVerificationRequestCreator reads the same IDs back and
 * calls the full constructor, so each field's ID must stay the same on both sides. The no-argument
 * constructor leaves every field at its default except providerList.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * A user's account record, as a session reply carries it. providerList is never null after
 * either constructor.
 */
public final class PhoneVerificationRequest extends AbstractSafeParcelable {
    /**
     * AuthCallbackStub uses this creator for code 2, to read the record out of a binder reply.
     */
    public static final Parcelable.Creator<PhoneVerificationRequest> CREATOR = new PhoneVerificationRequestCreator();
    public String uid;
    public String email;
    public boolean emailVerified;
    public String displayName;
    public String photoUrl;
    public UserInfoList providerList;
    /**
     * Has no accessor in this class. It is set by the full constructor and written out as field 8.
     */
    private String appSignature;
    public String phoneNumber;
    /**
     * creationTimestamp and lastSignInTimestamp are 0 when not set.
     */
    public long creationTimestamp;
    public long lastSignInTimestamp;
    public boolean instantVerification;
    /**
     * Written as field 13, a nested parcelable that may be null.
     */
    public CredentialProto appCredential;

    public PhoneVerificationRequest() {
        this.providerList = new UserInfoList();
    }

    public PhoneVerificationRequest(String uid, String email, boolean emailVerified, String displayName, String photoUrl, UserInfoList providerList, String appSignature, String phoneNumber, long creationTimestamp, long lastSignInTimestamp, boolean instantVerification, CredentialProto appCredential) {
        this.uid = uid;
        this.email = email;
        this.emailVerified = emailVerified;
        this.displayName = displayName;
        this.photoUrl = photoUrl;
        // A null providerList becomes a new empty UserInfoList. A non-null one goes through copyOf.
        this.providerList = providerList == null ? new UserInfoList() : UserInfoList.copyOf(providerList);
        this.appSignature = appSignature;
        this.phoneNumber = phoneNumber;
        this.creationTimestamp = creationTimestamp;
        this.lastSignInTimestamp = lastSignInTimestamp;
        this.instantVerification = instantVerification;
        this.appCredential = appCredential;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // beginObjectHeader returns where the header sits, and finishObjectHeader later fills in
        // the total length there. The reader uses that length as its end bound.
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        // With false as the last argument, a null string is skipped rather than written, so the
        // reader leaves that field at its default.
        SafeParcelWriter.writeString(parcel, 2, this.uid, false);
        SafeParcelWriter.writeString(parcel, 3, this.email, false);
        // Booleans and longs are always written, even when false or 0.
        SafeParcelWriter.writeBoolean(parcel, 4, this.emailVerified);
        SafeParcelWriter.writeString(parcel, 5, this.displayName, false);
        SafeParcelWriter.writeString(parcel, 6, this.photoUrl, false);
        // The flags argument i is passed through to the nested parcelable's own write.
        SafeParcelWriter.writeParcelable(parcel, 7, this.providerList, i, false);
        SafeParcelWriter.writeString(parcel, 8, this.appSignature, false);
        SafeParcelWriter.writeString(parcel, 9, this.phoneNumber, false);
        SafeParcelWriter.writeLong(parcel, 10, this.creationTimestamp);
        SafeParcelWriter.writeLong(parcel, 11, this.lastSignInTimestamp);
        SafeParcelWriter.writeBoolean(parcel, 12, this.instantVerification);
        SafeParcelWriter.writeParcelable(parcel, 13, this.appCredential, i, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
