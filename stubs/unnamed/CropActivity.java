// Stand-in for the image cropper library's crop screen (the cropper itself cannot be had).
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Crops the source image to the largest centred rectangle of the requested aspect ratio, scaled
 * down to the requested maximum size, and shows it; "Crop" saves it as a JPEG in the cache and
 * returns its uri, "Cancel" returns RESULT_CANCELED. Failures return code 204 with the error.
 */
public class CropActivity extends Activity {
    private static final int LONGEST_DECODED_SIDE = 4096;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ImageView preview;
    private Button cropButton;
    private Bitmap cropped;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This screen holds only a preview with Cancel and Crop buttons, while the library's crop
        // screen also lets the user rotate the image before cropping.
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        preview = new ImageView(this);
        preview.setScaleType(ImageView.ScaleType.FIT_CENTER);
        root.addView(preview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        LinearLayout buttons = new LinearLayout(this);
        buttons.setGravity(Gravity.END);
        Button cancelButton = new Button(this);
        cancelButton.setText(android.R.string.cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        cropButton = new Button(this);
        cropButton.setText("Crop");
        cropButton.setEnabled(false);
        int accentColor = getIntent().getIntExtra(CropImage.EXTRA_ACCENT_COLOR, 0);
        if (accentColor != 0) {
            cropButton.setTextColor(accentColor);
        }
        cropButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveAndFinish();
            }
        });
        buttons.addView(cancelButton);
        buttons.addView(cropButton);
        root.addView(buttons);
        setContentView(root);

        final Intent intent = getIntent();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final Bitmap result = crop(intent);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            cropped = result;
                            preview.setImageBitmap(result);
                            cropButton.setEnabled(true);
                        }
                    });
                } catch (final Exception e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            finishWithError(e);
                        }
                    });
                }
            }
        }, "CropImage").start();
    }

    private Bitmap crop(Intent intent) throws IOException {
        Uri source = intent.getParcelableExtra(CropImage.EXTRA_SOURCE);
        if (source == null) {
            throw new IOException("No image to crop");
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        try (InputStream in = openSource(source)) {
            BitmapFactory.decodeStream(in, null, bounds);
        }
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new IOException("Cannot read the image " + source);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / (options.inSampleSize * 2) >= LONGEST_DECODED_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap;
        try (InputStream in = openSource(source)) {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        }
        if (bitmap == null) {
            throw new IOException("Cannot decode the image " + source);
        }
        int rotation = 0;
        try (InputStream in = openSource(source)) {
            switch (new ExifInterface(in).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotation = 270;
                    break;
            }
        } catch (IOException e) {
            // no readable orientation: the image is taken as it is stored
        }

        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);
        int width = rotation % 180 == 0 ? bitmap.getWidth() : bitmap.getHeight();
        int height = rotation % 180 == 0 ? bitmap.getHeight() : bitmap.getWidth();
        // The crop window is fixed here as the largest centred rectangle of the requested ratio,
        // and the user cannot move or resize it, whereas the library's crop screen shows a crop
        // window that the user drags and resizes before confirming.
        Rect rect = cropRect(width, height,
                intent.getIntExtra(CropImage.EXTRA_ASPECT_X, 0), intent.getIntExtra(CropImage.EXTRA_ASPECT_Y, 0));
        float scale = scaleToFit(rect.width(), rect.height(),
                intent.getIntExtra(CropImage.EXTRA_MAX_WIDTH, 0), intent.getIntExtra(CropImage.EXTRA_MAX_HEIGHT, 0));

        Bitmap upright = rotation == 0 ? bitmap
                : Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        Matrix scaling = new Matrix();
        scaling.setScale(scale, scale);
        return Bitmap.createBitmap(upright, rect.left, rect.top, rect.width(), rect.height(), scaling, true);
    }

    /**
     * The largest rectangle of ratio x:y centred in width x height; the whole image when no ratio.
     */
    static Rect cropRect(int width, int height, int x, int y) {
        if (x <= 0 || y <= 0) {
            return new Rect(0, 0, width, height);
        }
        int cropWidth = width;
        int cropHeight = (int) ((long) width * y / x);
        if (cropHeight > height) {
            cropHeight = height;
            cropWidth = (int) ((long) height * x / y);
        }
        cropWidth = Math.max(1, cropWidth);
        cropHeight = Math.max(1, cropHeight);
        int left = (width - cropWidth) / 2;
        int top = (height - cropHeight) / 2;
        return new Rect(left, top, left + cropWidth, top + cropHeight);
    }

    /**
     * The scale (at most 1) that fits width x height into maxWidth x maxHeight; 1 when no limit.
     */
    static float scaleToFit(int width, int height, int maxWidth, int maxHeight) {
        float scale = 1f;
        if (maxWidth > 0 && width > maxWidth) {
            scale = Math.min(scale, maxWidth / (float) width);
        }
        if (maxHeight > 0 && height > maxHeight) {
            scale = Math.min(scale, maxHeight / (float) height);
        }
        return scale;
    }

    private InputStream openSource(Uri source) throws IOException {
        InputStream in = getContentResolver().openInputStream(source);
        if (in == null) {
            throw new IOException("Cannot open the image " + source);
        }
        return in;
    }

    private void saveAndFinish() {
        try {
            File dir = new File(getCacheDir(), "cropped");
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("Cannot create " + dir);
            }
            File file = new File(dir, "crop_" + System.currentTimeMillis() + ".jpg");
            try (OutputStream out = new FileOutputStream(file)) {
                if (!cropped.compress(Bitmap.CompressFormat.JPEG, 95, out)) {
                    throw new IOException("Cannot write " + file);
                }
            }
            Intent data = new Intent();
            data.putExtra(CropImage.EXTRA_RESULT, new CropResult(Uri.fromFile(file), null));
            setResult(RESULT_OK, data);
            finish();
        } catch (IOException e) {
            finishWithError(e);
        }
    }

    private void finishWithError(Exception error) {
        Intent data = new Intent();
        data.putExtra(CropImage.EXTRA_RESULT, new CropResult(null, error));
        setResult(CropImage.CROP_IMAGE_RESULT_ERROR_CODE, data);
        finish();
    }
}
