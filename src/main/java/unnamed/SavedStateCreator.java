package unnamed;

import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Both createFromParcel overloads route to createState; the overload without a loader passes null.
 */
final class SavedStateCreator implements Parcelable.ClassLoaderCreator<PagerSavedState> {
@Override public final PagerSavedState createFromParcel(Parcel parcel, ClassLoader loader) { return SavedStateCreator.createState(parcel, loader); }
@Override public final PagerSavedState createFromParcel(Parcel parcel) { return SavedStateCreator.createState(parcel, null); }
@Override public final PagerSavedState[] newArray(int size) { return new PagerSavedState[size]; }
/**
 * The BaseSavedState constructor that takes a ClassLoader exists only from API 24, so older
 * releases use the single-argument form.
 */
private static PagerSavedState createState(Parcel parcel, ClassLoader classLoader) { return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
? new PagerSavedState(parcel, classLoader)
: new PagerSavedState(parcel);
}
}
