/*
 * Parcelable result of a sign-in reply (responseType 3 in AuthCallbackStub), written as SafeParcel
 * fields 2 to 7 and read back by SignInRequestCreator under the same IDs. Both constructors
 * replace a missing signInInfo with SignInInfo.empty(), while providerIds may stay null.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class SignInRequest extends AbstractSafeParcelable {
    public static final Parcelable.Creator<SignInRequest> CREATOR = new SignInRequestCreator();
    private String email;
    private boolean isNewUser;
    private String displayName;
    private boolean emailVerified;
    private SignInInfo signInInfo;
    private List<String> providerIds;
    public SignInRequest() {
        // Only signInInfo is set here. The strings and providerIds stay null and the booleans
        // false.
        this.signInInfo = SignInInfo.empty();
    }

    public SignInRequest(String email, boolean isNewUser, String displayName, boolean emailVerified, SignInInfo signInInfo, List<String> providerIds) {
        this.email = email;
        this.isNewUser = isNewUser;
        this.displayName = displayName;
        this.emailVerified = emailVerified;
        // A non-null signInInfo goes through copyFrom rather than being stored as given.
        this.signInInfo = signInInfo == null ? SignInInfo.empty() : SignInInfo.copyFrom(signInInfo);
        // providerIds is stored as given. A null list is then skipped when writing.
        this.providerIds = providerIds;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // Field IDs 2 to 7 must match the cases in SignInRequestCreator.createFromParcel.
        int start = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeString(parcel, 2, this.email, false);
        SafeParcelWriter.writeBoolean(parcel, 3, this.isNewUser);
        SafeParcelWriter.writeString(parcel, 4, this.displayName, false);
        SafeParcelWriter.writeBoolean(parcel, 5, this.emailVerified);
        // The flags argument i is passed through to the nested SignInInfo.
        SafeParcelWriter.writeParcelable(parcel, 6, this.signInInfo, i, false);
        SafeParcelWriter.writeStringList(parcel, 7, this.providerIds, false);
        SafeParcelWriter.finishObjectHeader(parcel, start);
    }
}
