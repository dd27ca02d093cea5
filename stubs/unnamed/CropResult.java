// Stand-in for the image cropper library's activity result (the cropper itself cannot be had).
package unnamed;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * What the crop screen returns: the cropped image's uri, or the error that stopped the crop.
 */
public final class CropResult implements Parcelable {
    public final Uri uri;
    public final Exception error;

    public CropResult(Uri uri, Exception error) {
        this.uri = uri;
        this.error = error;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(uri, flags);
        dest.writeSerializable(error);
    }

    public static final Creator<CropResult> CREATOR = new Creator<CropResult>() {
        @Override
        public CropResult createFromParcel(Parcel in) {
            Uri uri = in.readParcelable(Uri.class.getClassLoader());
            Exception error = (Exception) in.readSerializable();
            return new CropResult(uri, error);
        }

        @Override
        public CropResult[] newArray(int size) {
            return new CropResult[size];
        }
    };
}
