/*
 * Holds a phone credential and moves it through a Parcel in the SafeParcel layout. It writes the
 * verification id, SMS code and phone number as string fields 1, 2 and 3, and CREATOR reads them
 * back. The constructor needs one of two forms of proof: a non-empty phone number, or both a
 * non-empty verification id and a non-empty SMS code. Reading a parcel ends in that constructor,
 * so a parcel that holds neither form throws IllegalArgumentException.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * A phone credential: the verification id with the SMS code, or a verified phone number
 * (ids 1 to 3).
 */
public final class PhoneAuthCredential extends AuthCredential implements Cloneable {
    public static final Parcelable.Creator<PhoneAuthCredential> CREATOR = new Parcelable.Creator<PhoneAuthCredential>() {
        @Override
        public PhoneAuthCredential createFromParcel(Parcel parcel) {
            // validateObjectHeader returns the position where this object's data ends, and the
            // loop reads field headers until the parcel reaches it.
            int end = SafeParcelReader.validateObjectHeader(parcel);
            String verificationId = null;
            String smsCode = null;
            String phoneNumber = null;
            while (parcel.dataPosition() < end) {
                int header = SafeParcelReader.readHeader(parcel);
                switch (SafeParcelReader.getFieldId(header)) {
                    case 1:
                        verificationId = SafeParcelReader.createString(parcel, header);
                        break;
                    case 2:
                        smsCode = SafeParcelReader.createString(parcel, header);
                        break;
                    case 3:
                        phoneNumber = SafeParcelReader.createString(parcel, header);
                        break;
                    default:
                        // An unknown id is skipped by its stored length, so a parcel with extra
                        // fields can still be read.
                        SafeParcelReader.skipUnknownField(parcel, header);
                        break;
                }
            }
            SafeParcelReader.ensureAtEnd(parcel, end);
            return new PhoneAuthCredential(verificationId, smsCode, phoneNumber);
        }

        @Override
        public PhoneAuthCredential[] newArray(int size) {
            return new PhoneAuthCredential[size];
        }
    };
    public final String verificationId;
    public final String smsCode;
    public final String phoneNumber;

    public PhoneAuthCredential(String verificationId, String smsCode, String phoneNumber) {
        // For example, ("id", "", null) throws because the code is empty and no number is given,
        // while (null, null, a non-empty number) passes.
        if (TextUtils.isEmpty(phoneNumber) && (TextUtils.isEmpty(verificationId) || TextUtils.isEmpty(smsCode))) {
            throw new IllegalArgumentException("Cannot create PhoneAuthCredential without either verificationProof, sessionInfo, or temporary proof.");
        }
        this.verificationId = verificationId;
        this.smsCode = smsCode;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public String getProvider() {
        return "phone";
    }

    @Override
    public Object clone() {
        return new PhoneAuthCredential(this.verificationId, this.smsCode, this.phoneNumber);
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int header = SafeParcelWriter.beginObjectHeader(parcel);
        // The false flag leaves a null field out of the parcel, and the reader then keeps its null
        // default for that field.
        SafeParcelWriter.writeString(parcel, 1, this.verificationId, false);
        SafeParcelWriter.writeString(parcel, 2, this.smsCode, false);
        SafeParcelWriter.writeString(parcel, 3, this.phoneNumber, false);
        SafeParcelWriter.finishObjectHeader(parcel, header);
    }
}
