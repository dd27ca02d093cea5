/*
 * Reads a PhoneVerificationRequest from a SafeParcel. After validating the object header it loops
 * over field headers up to the recorded end, picks each field by the low 16 bits of its header,
 * and passes the collected values to the full constructor. The field IDs match those written by
 * PhoneVerificationRequest.writeToParcel. Unknown IDs are skipped, so data that carries extra
 * fields still reads.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class PhoneVerificationRequestCreator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int size) {
        // Returns an array of nulls of the given length, as Parcelable.Creator requires.
        return new PhoneVerificationRequest[size];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        // end is the parcel position just past this object, and the loop below must not read
        // beyond it.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String uid = null;
        String email = null;
        String displayName = null;
        String photoUrl = null;
        UserInfoList providerList = null;
        String appSignature = null;
        String phoneNumber = null;
        CredentialProto appCredential = null;
        // Absent fields keep null, 0 or false. A missing providerList stays null here, and the
        // constructor replaces it with an empty list.
        long creationTimestamp = 0;
        long lastSignInTimestamp = 0;
        boolean instantVerification = false;
        boolean emailVerified = false;
        while (parcel.dataPosition() < end) {
            // Each field header holds the field ID in its low 16 bits, and the whole int is passed
            // on so the reader can get the field's length from it. A header whose low 16 bits are
            // 9 selects phoneNumber, whatever the high bits hold.
            int readInt = parcel.readInt();
            switch (0xffff & readInt) {
                case 2:
                    uid = SafeParcelReader.createString(parcel, readInt);
                    break;
                case 3:
                    email = SafeParcelReader.createString(parcel, readInt);
                    break;
                case 4:
                    emailVerified = SafeParcelReader.readBoolean(parcel, readInt);
                    break;
                case 5:
                    displayName = SafeParcelReader.createString(parcel, readInt);
                    break;
                case 6:
                    photoUrl = SafeParcelReader.createString(parcel, readInt);
                    break;
                case 7:
                    // The nested UserInfoList is built by its own creator.
                    providerList = SafeParcelReader.createParcelable(parcel, readInt, UserInfoList.CREATOR);
                    break;
                case 8:
                    appSignature = SafeParcelReader.createString(parcel, readInt);
                    break;
                case 9:
                    phoneNumber = SafeParcelReader.createString(parcel, readInt);
                    break;
                case 10:
                    creationTimestamp = SafeParcelReader.readLong(parcel, readInt);
                    break;
                case 11:
                    lastSignInTimestamp = SafeParcelReader.readLong(parcel, readInt);
                    break;
                case 12:
                    instantVerification = SafeParcelReader.readBoolean(parcel, readInt);
                    break;
                case 13:
                    appCredential = SafeParcelReader.createParcelable(parcel, readInt, CredentialProto.CREATOR);
                    break;
                default:
                    // An unknown field is skipped by its length, which keeps the loop aligned with
                    // the next header.
                    SafeParcelReader.skipUnknownField(parcel, readInt);
                    break;
            }
        }
        // Checks that the loop stopped exactly at end. A field that overran the object makes this
        // check fail.
        SafeParcelReader.ensureAtEnd(parcel, end);
        // Arguments follow the constructor's order, not the field IDs. For example emailVerified,
        // field ID 4, is the third argument.
        return new PhoneVerificationRequest(uid, email, emailVerified, displayName, photoUrl, providerList, appSignature, phoneNumber, creationTimestamp, lastSignInTimestamp, instantVerification, appCredential);
    }
}
