/*
 * Parcelable creator that rebuilds an EffectKey from a Parcel and makes EffectKey arrays of the
 * requested size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

final class EffectKeyCreator implements Parcelable.Creator {

    public final Object[] newArray(int size) {
        return new EffectKey[size];
    }

    public final Object createFromParcel(Parcel parcel) {
        return new EffectKey(parcel);
    }

}
