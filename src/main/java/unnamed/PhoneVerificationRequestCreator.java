package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * Reads what PhoneVerificationRequest.writeToParcel writes. Field ids 2 to 13 must match the
 * writer.
 */
public final class PhoneVerificationRequestCreator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int size) {
        return new PhoneVerificationRequest[size];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        // The returned value marks where this object's fields stop, and the loop runs up to it.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String verificationId = null;
        String phoneNumber = null;
        String sessionInfo = null;
        String recaptchaToken = null;
        UserInfoList requestInfo = null;
        String appSignature = null;
        String sessionId = null;
        CredentialProto appCredential = null;
        // Absent fields keep null, 0 or false. A missing requestInfo stays null here, and the
        // constructor replaces it with an empty list.
        long timeoutMillis = 0;
        long expiryMillis = 0;
        boolean instantVerification = false;
        boolean autoRetrieve = false;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            // The field id is the low 16 bits of the header int, and the full int is passed to the
            // typed read.
            switch (0xffff & readInt) {
                case 2:
                    verificationId = SafeParcelReader.createString(parcel, readInt);
                    break;
                case 3:
                    phoneNumber = SafeParcelReader.createString(parcel, readInt);
                    break;
                case 4:
                    // Field 4 is a boolean between two strings, so its position in the writer must
                    // not move.
                    autoRetrieve = SafeParcelReader.readBoolean(parcel, readInt);
                    break;
                case 5:
                    sessionInfo = SafeParcelReader.createString(parcel, readInt);
                    break;
                case 6:
                    recaptchaToken = SafeParcelReader.createString(parcel, readInt);
                    break;
                case 7:
                    requestInfo = SafeParcelReader.createParcelable(parcel, readInt, UserInfoList.CREATOR);
                    break;
                case 8:
                    appSignature = SafeParcelReader.createString(parcel, readInt);
                    break;
                case 9:
                    sessionId = SafeParcelReader.createString(parcel, readInt);
                    break;
                case 10:
                    // Fields 10 and 11 are read as long. Reading them with another width would
                    // misalign every later field.
                    timeoutMillis = SafeParcelReader.readLong(parcel, readInt);
                    break;
                case 11:
                    expiryMillis = SafeParcelReader.readLong(parcel, readInt);
                    break;
                case 12:
                    instantVerification = SafeParcelReader.readBoolean(parcel, readInt);
                    break;
                case 13:
                    appCredential = SafeParcelReader.createParcelable(parcel, readInt, CredentialProto.CREATOR);
                    break;
                // Unknown ids are skipped so that extra fields do not break reading.
                default:
                    SafeParcelReader.skipUnknownField(parcel, readInt);
                    break;
            }
        }
        // Confirms reading stopped exactly at the end position.
        SafeParcelReader.ensureAtEnd(parcel, end);
        // Constructor arguments follow field id order, 2 through 13.
        return new PhoneVerificationRequest(verificationId, phoneNumber, autoRetrieve, sessionInfo, recaptchaToken, requestInfo, appSignature, sessionId, timeoutMillis, expiryMillis, instantVerification, appCredential);
    }
}
