// Stand-in for the image cropper library's request builder (the cropper itself cannot be had).
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Builds a crop request for one image and starts CropActivity for it under request code 203.
 * The result comes back as RESULT_OK with a CropResult, or as code 204 with the error.
 */
public final class CropImage {
    public static final int CROP_IMAGE_REQUEST_CODE = 203;
    public static final int CROP_IMAGE_RESULT_ERROR_CODE = 204;

    static final String EXTRA_SOURCE = "crop.source";
    static final String EXTRA_ASPECT_X = "crop.aspectX";
    static final String EXTRA_ASPECT_Y = "crop.aspectY";
    static final String EXTRA_MAX_WIDTH = "crop.maxWidth";
    static final String EXTRA_MAX_HEIGHT = "crop.maxHeight";
    static final String EXTRA_ACCENT_COLOR = "crop.accentColor";
    static final String EXTRA_RESULT = "crop.result";

    private final Uri source;
    private int aspectX;
    private int aspectY;
    private int maxWidth;
    private int maxHeight;
    private int accentColor;

    private CropImage(Uri source) {
        this.source = source;
    }

    public static CropImage forUri(Uri source) {
        return new CropImage(source);
    }

    /**
     * Fixes the crop's width to height ratio to x:y.
     */
    public CropImage setAspectRatio(int x, int y) {
        this.aspectX = x;
        this.aspectY = y;
        return this;
    }

    /**
     * Scales the cropped image down to fit within width x height.
     */
    public CropImage withMaxResultSize(int width, int height) {
        this.maxWidth = width;
        this.maxHeight = height;
        return this;
    }

    public CropImage setAccentColor(int color) {
        this.accentColor = color;
        return this;
    }

    public void start(Activity activity) {
        Intent intent = new Intent(activity, CropActivity.class);
        intent.putExtra(EXTRA_SOURCE, source);
        intent.putExtra(EXTRA_ASPECT_X, aspectX);
        intent.putExtra(EXTRA_ASPECT_Y, aspectY);
        intent.putExtra(EXTRA_MAX_WIDTH, maxWidth);
        intent.putExtra(EXTRA_MAX_HEIGHT, maxHeight);
        intent.putExtra(EXTRA_ACCENT_COLOR, accentColor);
        activity.startActivityForResult(intent, CROP_IMAGE_REQUEST_CODE);
    }

    /**
     * The result CropActivity put in its result intent, or null when there is none.
     */
    public static CropResult getActivityResult(Intent data) {
        return data != null ? (CropResult) data.getParcelableExtra(EXTRA_RESULT) : null;
    }
}
