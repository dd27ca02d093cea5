package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.UUID;

/**
 * Identifies one effect load session in EffectLoader's cache; it is passed to ExportActivity as an
 * intent extra, and equal ids mean the same session.
 */
public final class EffectKey implements Parcelable {
    public static final Parcelable.Creator CREATOR = new EffectKeyCreator();
    private final String id;

    public EffectKey() {
        this.id = UUID.randomUUID().toString();
    }

    EffectKey(Parcel in) {
        this.id = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof EffectKey && this.id.equals(((EffectKey) other).id);
    }

    @Override
    public int hashCode() {
        return this.id.hashCode();
    }

    @Override
    public String toString() {
        return "EffectKey{" + this.id + "}";
    }
}
