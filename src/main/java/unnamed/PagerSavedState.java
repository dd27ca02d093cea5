package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

public final class PagerSavedState extends View.BaseSavedState {

/**
 * Reads fields in the exact order writeToParcel writes them.
 */
PagerSavedState(Parcel in, ClassLoader loader) { super(in, loader); readFromParcel(in, loader); }
PagerSavedState(Parcel in) { super(in); readFromParcel(in, null); }
public PagerSavedState(Parcelable superState){ super(superState); }
private void readFromParcel(Parcel in, ClassLoader loader) {
recyclerViewId = in.readInt();
currentItem = in.readInt();
adapterState = in.readParcelable(loader);
}

public int recyclerViewId;
public int currentItem;
public Parcelable adapterState;

/**
 * The write order must match readFromParcel: super state, then recyclerViewId, then currentItem,
 * then adapterState.
 */
@Override
public final void writeToParcel(Parcel out, int flags) {
super.writeToParcel(out, flags);
out.writeInt(recyclerViewId);
out.writeInt(currentItem);
out.writeParcelable(adapterState, flags);
}

/**
 * Parcelable requires this public static field to be named CREATOR.
 */
public static final Parcelable.Creator<PagerSavedState> CREATOR = new SavedStateCreator();
}
