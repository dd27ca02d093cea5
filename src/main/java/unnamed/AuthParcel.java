/*
 * Parcelable wrapper pairing a format version, a ConnectionResult and an optional ExtraPayload;
 * writeToParcel frames the three fields under numbered ids for SafeParcel encoding, and CREATOR
 * rebuilds instances.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class AuthParcel extends AbstractSafeParcelable {
    public static final Parcelable.Creator<AuthParcel> CREATOR = new AuthParcelCreator();
    private final int version;
    public final ConnectionResult status;
    public final ExtraPayload extra;

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // beginObjectHeader reserves a header whose length finishObjectHeader fills in once the
        // fields are written, so the two calls must bracket every write.
        int header = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, version);
        // The ids 1 to 3 identify the fields in the parcel, so changing them changes what a reader
        // sees; false means a null value is skipped rather than written.
        SafeParcelWriter.writeParcelable(parcel, 2, this.status, flags, false);
        SafeParcelWriter.writeParcelable(parcel, 3, extra, flags, false);
        SafeParcelWriter.finishObjectHeader(parcel, header);
    }

    AuthParcel(int version, ConnectionResult status, ExtraPayload extra) {
        this.version = version;
        this.status = status;
        this.extra = extra;
    }

    private AuthParcel(ConnectionResult connectionStatus) {
        // Instances built this way use version 1 and no extra payload.
        this(1, connectionStatus, null);
    }

    public AuthParcel() {
        // Default instance carries an INTERNAL_ERROR ConnectionResult.
        this(new ConnectionResult(ConnectionResult.INTERNAL_ERROR, null));
    }
}
