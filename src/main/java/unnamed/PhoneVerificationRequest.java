package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * Parcelable phone verification data. requestInfo is never null after either constructor.
 */
public final class PhoneVerificationRequest extends AbstractSafeParcelable {
    public static final Parcelable.Creator<PhoneVerificationRequest> CREATOR = new PhoneVerificationRequestCreator();
    public String verificationId;
    public String phoneNumber;
    public boolean autoRetrieve;
    public String sessionInfo;
    public String recaptchaToken;
    public UserInfoList requestInfo;
    private String appSignature;
    public String sessionId;
    /**
     * timeoutMillis and expiryMillis are 0 when not set.
     */
    public long timeoutMillis;
    public long expiryMillis;
    public boolean instantVerification;
    public CredentialProto appCredential;

    public PhoneVerificationRequest() {
        this.requestInfo = new UserInfoList();
    }

    public PhoneVerificationRequest(String verificationId, String phoneNumber, boolean autoRetrieve, String sessionInfo, String recaptchaToken, UserInfoList requestInfo, String appSignature, String sessionId, long timeoutMillis, long expiryMillis, boolean instantVerification, CredentialProto appCredential) {
        this.verificationId = verificationId;
        this.phoneNumber = phoneNumber;
        this.autoRetrieve = autoRetrieve;
        this.sessionInfo = sessionInfo;
        this.recaptchaToken = recaptchaToken;
        // A null requestInfo becomes a new empty UserInfoList. A non-null one goes through copyOf.
        this.requestInfo = requestInfo == null ? new UserInfoList() : UserInfoList.copyOf(requestInfo);
        this.appSignature = appSignature;
        this.sessionId = sessionId;
        this.timeoutMillis = timeoutMillis;
        this.expiryMillis = expiryMillis;
        this.instantVerification = instantVerification;
        this.appCredential = appCredential;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // Ids 2 to 13 in this order must match PhoneVerificationRequestCreator.
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeString(parcel, 2, this.verificationId, false);
        SafeParcelWriter.writeString(parcel, 3, this.phoneNumber, false);
        SafeParcelWriter.writeBoolean(parcel, 4, this.autoRetrieve);
        SafeParcelWriter.writeString(parcel, 5, this.sessionInfo, false);
        SafeParcelWriter.writeString(parcel, 6, this.recaptchaToken, false);
        SafeParcelWriter.writeParcelable(parcel, 7, this.requestInfo, i, false);
        // appSignature is private but is still written as field 8, so it survives a round trip.
        SafeParcelWriter.writeString(parcel, 8, this.appSignature, false);
        SafeParcelWriter.writeString(parcel, 9, this.sessionId, false);
        SafeParcelWriter.writeLong(parcel, 10, this.timeoutMillis);
        SafeParcelWriter.writeLong(parcel, 11, this.expiryMillis);
        SafeParcelWriter.writeBoolean(parcel, 12, this.instantVerification);
        // appCredential has no default and may be written as null.
        SafeParcelWriter.writeParcelable(parcel, 13, this.appCredential, i, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
