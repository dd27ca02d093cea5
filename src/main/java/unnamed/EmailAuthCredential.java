package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * An e-mail credential: e-mail with password, or e-mail with a sign-in link. For a link to the
 * current user, cachedToken holds the user's token and linking is set (ids 1 to 5).
 */
public final class EmailAuthCredential extends AuthCredential {
    public static final Parcelable.Creator<EmailAuthCredential> CREATOR = new Parcelable.Creator<EmailAuthCredential>() {
        @Override
        public EmailAuthCredential createFromParcel(Parcel parcel) {
            int end = SafeParcelReader.validateObjectHeader(parcel);
            String email = null;
            String password = null;
            String signInLink = null;
            String cachedToken = null;
            boolean linking = false;
            while (parcel.dataPosition() < end) {
                int header = SafeParcelReader.readHeader(parcel);
                switch (SafeParcelReader.getFieldId(header)) {
                    case 1:
                        email = SafeParcelReader.createString(parcel, header);
                        break;
                    case 2:
                        password = SafeParcelReader.createString(parcel, header);
                        break;
                    case 3:
                        signInLink = SafeParcelReader.createString(parcel, header);
                        break;
                    case 4:
                        cachedToken = SafeParcelReader.createString(parcel, header);
                        break;
                    case 5:
                        linking = SafeParcelReader.readBoolean(parcel, header);
                        break;
                    default:
                        SafeParcelReader.skipUnknownField(parcel, header);
                        break;
                }
            }
            SafeParcelReader.ensureAtEnd(parcel, end);
            EmailAuthCredential credential = new EmailAuthCredential(email, password, signInLink);
            credential.cachedToken = cachedToken;
            credential.linking = linking;
            return credential;
        }

        @Override
        public EmailAuthCredential[] newArray(int size) {
            return new EmailAuthCredential[size];
        }
    };
    public final String email;
    public final String password;
    public final String signInLink;
    public String cachedToken;
    public boolean linking;

    public EmailAuthCredential(String email, String password, String signInLink) {
        this.email = AppUtils.checkNotEmpty(email, "Cannot create an EmailAuthCredential without an email.");
        if (TextUtils.isEmpty(password) && TextUtils.isEmpty(signInLink)) {
            throw new IllegalArgumentException("Cannot create an EmailAuthCredential without a password or emailLink.");
        }
        this.password = password;
        this.signInLink = signInLink;
    }

    @Override
    public String getProvider() {
        return "password";
    }

    public boolean isEmailLink() {
        return !TextUtils.isEmpty(this.signInLink);
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        int header = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeString(parcel, 1, this.email, false);
        SafeParcelWriter.writeString(parcel, 2, this.password, false);
        SafeParcelWriter.writeString(parcel, 3, this.signInLink, false);
        SafeParcelWriter.writeString(parcel, 4, this.cachedToken, false);
        SafeParcelWriter.writeBoolean(parcel, 5, this.linking);
        SafeParcelWriter.finishObjectHeader(parcel, header);
    }
}
