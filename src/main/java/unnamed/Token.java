package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.UUID;

/**
 * Identifies one image load in ImageLoader's cache. It survives being parcelled into saved state:
 * equal ids mean the same load.
 */
public final class Token implements Parcelable {
    public static final Parcelable.Creator<Token> CREATOR = new HandleCreator();
    private final String id;

    public Token() {
        this.id = UUID.randomUUID().toString();
    }

    Token(Parcel in) {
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
        return other instanceof Token && this.id.equals(((Token) other).id);
    }

    @Override
    public int hashCode() {
        return this.id.hashCode();
    }

    @Override
    public String toString() {
        return "Token{" + this.id + "}";
    }
}
