package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class AuthParcel extends BaseParcelable {
    public static final Parcelable.Creator<AuthParcel> CREATOR = new AuthParcelCreator();
    private final int version;
    public final ConnectionStatus status;
    public final ExtraPayload extra;

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // Every field write must sit between this header and finishObjectHeader. Ids 1 to 3 tag
        // the fields, so renumbering one changes what gets written.
        int header = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, version);
        SafeParcelWriter.writeParcelable(parcel, 2, this.status, flags, false);
        SafeParcelWriter.writeParcelable(parcel, 3, extra, flags, false);
        SafeParcelWriter.finishObjectHeader(parcel, header);
    }

    AuthParcel(int version, ConnectionStatus status, ExtraPayload extra) {
        this.version = version;
        this.status = status;
        this.extra = extra;
    }

    private AuthParcel(ConnectionStatus connectionStatus) {
        // Version is fixed at 1, and no extra payload is attached.
        this(1, connectionStatus, null);
    }

    public AuthParcel() {
        // Default instance carries ConnectionStatus(8, null).
        this(new ConnectionStatus(8, null));
    }
}
