/*
 * Parcelable creator that rebuilds a Token from a Parcel and allocates Token arrays of the
 * requested size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

final class HandleCreator implements Parcelable.Creator<Token> {

  @Override
  public final Token createFromParcel(Parcel in) {
    return new Token(in);
  }

  @Override
  public final Token[] newArray(int size) {
    return new Token[size];
  }
}
