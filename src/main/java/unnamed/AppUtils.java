/*
 * Static helpers covering several areas: loading an image from a content URI downscaled and
 * center-cropped, exporting a FrameIterator's frames into a cache directory, building and starting
 * intents, finding the newest JPEG in the media stores, sizing and fading views, copying asset
 * trees to disk, and flattening a YUV_420_888 camera Image into one byte array. loadScaledBitmap
 * first calls getImageOrientation, then isQuarterTurnRotated and calculateInSampleSize, so
 * orientation decides both the decode size and the crop. getLatestImageThumbnail builds on
 * queryLatestImages, which builds on queryImages. The rest are indexed key builders, a Play
 * services status-to-name table and precondition checks that throw on failure. No static state is
 * kept, and although the class implements ResultListener, its apply only throws.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.media.Image;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.util.Pair;
import android.provider.Browser;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Size;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.norletix.apps.fabby.ui.ConfigurationActivity;
import com.norletix.apps.fabby.ui.EffectsActivity;
import com.norletix.apps.fabby.ui.GalleryActivity;
import com.norletix.apps.fabby.ui.ProcessActivity;
import com.norletix.apps.fabby.ui.SettingsActivity;
import com.norletix.apps.fabby.ui.WebViewActivity;
import com.norletix.core.FrameIterator;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.common.api.Status;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Utils and helpers which may be used from different parts of the app.
 */
public class AppUtils<R extends ProcessResult> implements ResultListener
{

    /**
     * Any result delivered through the listener interface ends in the NoSuchMethodError thrown by
     * unsupported, so passing an instance anywhere results arrive throws at the first delivery.
     */
    @Override
    public void apply(ProcessResult result){
        unsupported();
    }

    public static void unsupported() {
        throw new NoSuchMethodError();
    }

    /**
     * The attribute list holds only the EGL_NONE terminator, so the surface gets default
     * attributes. When EGL rejects the surface object with IllegalArgumentException the exception
     * is swallowed and null is returned, so callers must check for null before making the surface
     * current.
     */
    public EGLSurface createEglSurface(EGLDisplay eglDisplay, EGLConfig config, Object surface) {
        int[] surfaceAttribs = new int[]{EGL14.EGL_NONE};
        EGLSurface eglSurface = null;
        try {
            eglSurface = EGL14.eglCreateWindowSurface(eglDisplay, config, surface, surfaceAttribs, 0);
        } catch (IllegalArgumentException ex) {
        }

        return eglSurface;
    }

    /**
     * Pass the same display the surface was created on with createEglSurface.
     */
    public void destroyEglSurface(EGLDisplay eglDisplay, EGLSurface eglSurface) {
        EGL14.eglDestroySurface(eglDisplay, eglSurface);
    }

    public AppUtils() {
    }

    /**
     * The byte argument only selects this overload; construction is identical to the no-argument
     * constructor.
     */
    public AppUtils(byte ignored) {
        this();
    }

    /** Returns aspect ratio of the device screen. */
    
    public static float getScreenAspectRatio(Context context) {
        // The ratio is height over width of the default display, so a 1080 by 1920 portrait screen
        // gives about 1.78 and the same screen in landscape about 0.56. Without a window manager
        // or display the method falls back to 1.0.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager =
                (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null && windowManager.getDefaultDisplay() != null) {
            Display display = windowManager.getDefaultDisplay();
            display.getMetrics(displayMetrics);
            return (float) displayMetrics
                    .heightPixels / (float) displayMetrics.widthPixels;
        } else {
            return 1.0f;
        }
    }

    /**
     * Loads bitmap contained in the given Uri, downsampled and center-cropped to the given ratio.
     *
     * @param context context.
     * @param imageUri uri pointing to the image.
     * @param widthHeightRatio ratio of height to width the bitmap is cropped to.
     * @return the cropped bitmap (null if reading failed) and the image orientation.
     */

    public static Pair<Bitmap, Integer> loadScaledBitmap(Context context, Uri imageUri,
            float widthHeightRatio) {
        Bitmap scaledBitmap = null;
        // Orientation is read first because a quarter turn swaps which stored side is displayed as
        // the width, and that decides both the decode target and the crop below.
        int imageOrientation = getImageOrientation(context, imageUri);

        InputStream inputStream = null;
        try {
            inputStream = context.getContentResolver().openInputStream(imageUri);

            // Decode bounds to decide how we should scale the image.
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // The first pass fills only opts.outWidth and opts.outHeight. It consumes the stream,
            // so the stream is closed and a new one is opened for the real decode.
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(inputStream, null, opts);
            inputStream.close();

            inputStream = context.getContentResolver().openInputStream(imageUri);

            int desiredHeight;
            int desiredWidth;

            boolean bitmapIsPortrait;
            // A 90 or 270 degree image is stored sideways, so a stored 4000 by 3000 frame with
            // orientation 90 counts as portrait here.
            if (isQuarterTurnRotated(imageOrientation)) {
                bitmapIsPortrait = opts.outWidth >= opts.outHeight;
            } else {
                bitmapIsPortrait = opts.outWidth <= opts.outHeight;
            }

            // Portrait targets a 540 pixel wide decode with height 540 times the ratio, e.g. 960
            // for a ratio of 16/9. Landscape uses that same product for both sides, 960 by 960
            // here. These targets only choose the power-of-two sample size, not the final bitmap
            // size.
            if (bitmapIsPortrait) {
                desiredWidth = 540;
                desiredHeight = (int) (desiredWidth * widthHeightRatio);
            } else {
                desiredHeight = (int) (540 * widthHeightRatio);
                desiredWidth = desiredHeight;
            }

            opts.inJustDecodeBounds = false;
            // Continuing the example, a stored 4000 by 3000 portrait against 540 by 960 gives
            // inSampleSize 2, so the decoded bitmap is 2000 by 1500.
            opts.inSampleSize = calculateInSampleSize(opts.outWidth, opts.outHeight, desiredWidth,
                    desiredHeight);

            Bitmap decodedBitmap = BitmapFactory.decodeStream(inputStream, null, opts);

            // Center and crop image to expected aspect ratio.
            int cropWidth = 0;
            int cropHeight = 0;
            // Dividing by inverseRatio is the same as multiplying by widthHeightRatio. Each of the
            // four branches below keeps one stored side whole and derives the other from it.
            float inverseRatio = 1.0f / widthHeightRatio;
            // Rotated portrait: the stored height becomes the displayed width. For 2000 by 1500 at
            // 16/9, cropWidth would be 1500 times 1.78, or 2666, which exceeds 2000, so it clamps
            // to 2000 and cropHeight becomes 2000 times 0.5625, or 1125.
            if (bitmapIsPortrait && isQuarterTurnRotated(imageOrientation)) {
                cropHeight = decodedBitmap.getHeight();
                cropWidth = (int) (cropHeight / inverseRatio);

                if (decodedBitmap.getWidth() < cropWidth) {
                    cropWidth = decodedBitmap.getWidth();
                    cropHeight = (int) (cropWidth * inverseRatio);
                }
            } else if (bitmapIsPortrait && !isQuarterTurnRotated(imageOrientation)) {
                // Upright portrait keeps the full width. For 750 by 1000 at ratio 1.5 the height
                // would be 1125, which exceeds 1000, so it clamps to 1000 and the width becomes
                // 666.
                cropWidth = decodedBitmap.getWidth();
                cropHeight = (int) (cropWidth / inverseRatio);

                if (decodedBitmap.getHeight() < cropHeight) {
                    cropHeight = decodedBitmap.getHeight();
                    cropWidth = (int) (cropHeight * inverseRatio);
                }
            } else if (!bitmapIsPortrait && isQuarterTurnRotated(imageOrientation)) {
                // Rotated landscape: the stored width is the displayed height and stays whole.
                cropWidth = decodedBitmap.getWidth();
                cropHeight = (int) (decodedBitmap.getWidth() * inverseRatio);
            } else if (!bitmapIsPortrait && !isQuarterTurnRotated(imageOrientation)) {
                // Upright landscape keeps the full height. For 2000 by 1500 at 16/9 the width is
                // 1500 times 0.5625, or 843, which gives startX 578.
                cropHeight = decodedBitmap.getHeight();
                cropWidth = (int) (cropHeight * inverseRatio);
            }

            // Integer division centers the crop and drops any odd leftover pixel. In the rotated
            // portrait example startX is 0 and startY is (1500 - 1125) / 2, or 187.
            int startX = (decodedBitmap.getWidth() - cropWidth) / 2;
            int startY = (decodedBitmap.getHeight() - cropHeight) / 2;

            // The two branches without a clamp can compute a side larger than the bitmap. A
            // negative start resets that side to the full bitmap dimension, so the crop stays
            // inside the bitmap even if it then misses the ratio slightly. The bitmap itself is
            // never rotated; the orientation is returned alongside it.
            if (startX < 0) {
                startX = 0;
                cropWidth = decodedBitmap.getWidth();
            }
            if (startY < 0) {
                startY = 0;
                cropHeight = decodedBitmap.getHeight();
            }

            scaledBitmap =
                    Bitmap.createBitmap(decodedBitmap, startX, startY, cropWidth, cropHeight);
        } catch (IOException e) {
            // On an IOException the bitmap stays null but the orientation is still returned, so
            // the pair itself is never null.
            ErrorLogger.INSTANCE.log(e);
        } finally {
            // Closes whichever stream is current, the first one if reading failed before it was
            // reopened, otherwise the second.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    ErrorLogger.INSTANCE.log(e);
                }
            }
        }

        return new Pair<>(scaledBitmap, imageOrientation);
    }

    /**
     * Returns the ORIENTATION column in degrees, or 0 when no query yields a row.
     */
    public static int getImageOrientation(Context context, Uri imageUri) {
        int imageOrientation = 0;

        final String[] columns = new String[] {MediaStore.Images.ImageColumns.ORIENTATION};
        Cursor cursor = null;
        ContentResolver contentResolver = context.getContentResolver();
        try {
            if (DocumentsContract.isDocumentUri(context, imageUri)) {
                final String docId = DocumentsContract.getDocumentId(imageUri);
                // A document id such as "image:42" carries the media row id after the colon, so
                // "42" is matched against _id. An id without a colon is used whole.
                final String id = docId.contains(":") ? docId.split(":")[1] : docId;
                final String selection = "_id = ?";
                final String[] selectionArgs = new String[] {id};

                cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        columns, selection, selectionArgs, null);
                // Lookups go from the external store to the internal store and then to the URI
                // itself. Each null or empty cursor is closed before the next query, so only one
                // cursor is open when the finally block runs.
                if (cursor == null || cursor.getCount() == 0) {
                    if (cursor != null) {
                        cursor.close();
                    }
                    // Fall back to the internal media store.
                    cursor = contentResolver.query(MediaStore.Images.Media.INTERNAL_CONTENT_URI,
                            columns, selection, selectionArgs, null);
                }

                if (cursor == null || cursor.getCount() == 0) {
                    if (cursor != null) {
                        cursor.close();
                    }
                    cursor = contentResolver.query(imageUri, columns, null, null, null);
                }
            } else {
                cursor = contentResolver.query(imageUri, columns, null, null, null);
            }

            // Only the first row is read, and the value is taken from column 0 because the
            // projection holds only ORIENTATION.
            if (cursor != null && cursor.moveToFirst()) {
                imageOrientation = cursor.getInt(0);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return imageOrientation;
    }

    /**
     * Only exactly 90 and 270 count, so values such as -90 or 450 are treated as upright.
     */
    public static boolean isQuarterTurnRotated(int imageOrientation) {
        return 90 == imageOrientation
                || 270 == imageOrientation;
    }

    /**
     * Worked example: for 4000 by 3000 against 540 by 960 the halves are 2000 and 1500. The loop
     * moves from 1 to 2 because 1500 is at least 960 and 2000 is at least 540, then stops because
     * 750 is below 960, so the result is 2.
     */
    public static int calculateInSampleSize(int width, int height, int reqWidth, int reqHeight) {
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {

            // Halving before the loop means the factor only doubles while the next decode would
            // still meet both targets, so the decoded sides never fall below the request. An image
            // already within the request keeps 1.
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    public static void clearDialogButtons(View dialogView) {
        // Null titles and listeners make setDialogButton hide all three buttons with GONE.
        setDialogButtons(dialogView, null, null, null, null, null, null);
    }

    public static void setPositiveDialogButton(
            View dialogView, String title, View.OnClickListener listener) {
        // Shows only the positive button; the negative and neutral buttons are hidden.
        setDialogButtons(dialogView, title, listener, null, null, null, null);
    }

    /**
     * dialogView must contain all three button ids, and each button is set up independently of the
     * others.
     */
    public static void setDialogButtons(View dialogView,
            String positiveTitle, View.OnClickListener positiveListener,
            String negativeTitle, View.OnClickListener negativeListener,
            String neutralTitle, View.OnClickListener neutralListener) {

        setDialogButton(dialogView, com.fabbyhair.android.R.id.dialogPositiveButton, positiveTitle, positiveListener);
        setDialogButton(dialogView, com.fabbyhair.android.R.id.dialogNegativeButton, negativeTitle, negativeListener);
        setDialogButton(dialogView, com.fabbyhair.android.R.id.dialogNeutralButton, neutralTitle, neutralListener);
    }

    public static void setDialogButton(
            View dialogView, int buttonId, String title, View.OnClickListener listener) {
        // A button is shown only when it has both a title and a listener. Lacking either, it is
        // hidden with GONE, so it takes no layout space.
        if (title == null || listener == null) {
            dialogView.findViewById(buttonId).setVisibility(View.GONE);
            return;
        }

        Button btn = (Button) dialogView.findViewById(buttonId);
        btn.setText(title);
        btn.setOnClickListener(listener);
        btn.setVisibility(View.VISIBLE);
    }

    public static Pair<File, String> exportFrame(Context context, FrameIterator iterator) {
        // Passes freshly created default ExportProgress and ExportListener objects.
        return exportFrameWithListeners(context, iterator, new ExportProgress(), new ExportListener());
    }

    /**
     * Exports the frames of the iterator into the export cache directory.
     *
     * @return The exported file (null if export failed) and its mime type.
     */
    public static Pair<File, String> exportFrameWithListeners(
            Context callerContext, FrameIterator iterator,
            ExportProgress exportOptions, ExportListener listener) {
        File exportedPath = null;

        // Cleaning deletes everything in the export cache, including a file returned by an earlier
        // export, so that file is gone once the next export starts. A failure to clean aborts
        // before any exporter is built.
        File tmpCacheDir = MediaFileUtils.getExportCacheDir(callerContext);
        try {
            FileUtils.cleanDirectory(tmpCacheDir);
        } catch (IOException ex) {
            throw new IllegalStateException("Export cache directory couldn't be cleaned.");
        }

        // The default stays image/jpeg unless the iterator reports video, which switches it to
        // video/mp4 and uses VideoExporter.
        String mimeType = "image/jpeg";
        try {
            FrameExporter frameExporter;
            if (iterator.isVideo()) {
                mimeType = "video/mp4";
                // The third argument is the negation of AppPreferences.isSettingEnabled for the
                // caller's context.
                frameExporter =
                        new VideoExporter(
                                new File(tmpCacheDir, MediaFileUtils.generateVideoFileName()),
                                iterator,
                                !AppPreferences.isSettingEnabled(callerContext), exportOptions, listener);
            } else {
                frameExporter =
                        new ImageExporter(
                                new File(tmpCacheDir, MediaFileUtils.generatePhotoFileName()),
                                iterator,
                                exportOptions, listener);
            }
            // When export returns false, exportedPath stays null while the mime type is still
            // reported.
            if (frameExporter.export()) {
                exportedPath = frameExporter.file;
            }
        } finally {
            // The iterator is released in every case, including when an exporter throws, so the
            // caller must not use it after this call.
            iterator.release();
        }

        return new Pair<File, String>(exportedPath, mimeType);
    }

    /**
     * Returns the simple name of the class.
     */
    public static String getSimpleClassName(Class<? extends Fragment> fragmentClass) {
        return fragmentClass.getSimpleName();
    }

    public static void startProcessActivity(Context context, Uri inputUri, Uri outputUri) {
        context.startActivity(createProcessIntent(context, inputUri, outputUri));
    }

    public static Intent createProcessIntent(Context context, Uri inputUri, Uri outputUri) {
        // The output URI travels as the intent data and the input URI as the
        // "extra.gallery_image_uri" extra. FLAG_GRANT_READ_URI_PERMISSION covers the data URI, so
        // the grant applies to outputUri, not to the extra.
        Intent processIntent = new Intent(context, ProcessActivity.class);
        processIntent.setData(outputUri);
        processIntent.putExtra("extra.gallery_image_uri", inputUri);

        processIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return processIntent;
    }

    public static void startProcessForExport(Context context, boolean exportFrame) {
        // Explicit intent to ProcessActivity carrying a custom action and the exportFrame flag as
        // a boolean extra.
        Intent exportIntent = new Intent(context, ProcessActivity.class);
        exportIntent.setAction("com.fabbyhair.android.PROCESS_CAMERA_IMAGE");
        exportIntent.putExtra("extra.export_frame", exportFrame);

        context.startActivity(exportIntent);
    }

    public static void startEffectsActivity(Context context) {
        Intent showResultIntent = new Intent(context, EffectsActivity.class);
        showResultIntent.setAction("com.fabbyhair.android.SHOW_PROCESSED_RESULT");
        context.startActivity(showResultIntent);
    }

    /*
     * Returns a generic-ish intent which can be used to ask a user to pick an image object.
     */
    public static Intent createPickImageIntent() {
        return new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
    }

    public static Intent createGalleryIntent(Context context) {
        return new Intent(context, GalleryActivity.class);
    }

    public static void startSettingsActivity(Context context) {
        Intent settingsIntent = new Intent(context, SettingsActivity.class);
        context.startActivity(settingsIntent);
    }

    public static void startAcknowledgementsActivity(Context context) {
        Intent acknowledgementsIntent = new Intent(context, WebViewActivity.class);
        acknowledgementsIntent.setAction("com.fabbyhair.android.ACTION_SHOW_ACKNOWLEDGEMENTS");
        context.startActivity(acknowledgementsIntent);
    }

    public static void startConfigurationActivity(Context context) {
        Intent configurationIntent = new Intent(context, ConfigurationActivity.class);
        context.startActivity(configurationIntent);
    }

    public static void sendTechnicalReport(Context context) {
        // The report text is DebugInfo's toString, prefixed with a fixed line. The ACTION_SEND
        // intent is started directly, without a chooser or a catch.
        String reportText = DebugInfo.getInstance().toString();

        Intent shareTechReportIntent = new Intent(Intent.ACTION_SEND);
        shareTechReportIntent.setType("text/plain");
        shareTechReportIntent.putExtra(Intent.EXTRA_TEXT,
                "Fabby application report could help us to resolve problem\n\n" + reportText);
        shareTechReportIntent.putExtra(Intent.EXTRA_SUBJECT, "[android] Technical report");
        context.startActivity(shareTechReportIntent);
    }

    public static Intent createChooserExcludingSelf(Context context, Intent base, int titleResId) {
        // Up to API 22 the base intent is returned unchanged.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
          return base;
        }

        if (base.getPackage() != null) {
          // No need to generate list of excluded components if the intent is already "targeted".
          return base;
        }

        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> initialIntents =
            packageManager.queryIntentActivities(base, 0 /* default flags */);

        List<Intent> sanitizedIntents = new ArrayList<>();
        String ownPackageName = context.getPackageName();

        // Each activity that can handle base, other than this app's own, becomes an explicit copy
        // of base aimed at that component.
        for (ResolveInfo resolveInfo : initialIntents) {
          ActivityInfo activityInfo = resolveInfo.activityInfo;
          if (ownPackageName.equals(activityInfo.packageName)) {
            // Exclude self.
            continue;
          }

          Intent intent = new Intent(base);
          intent.setClassName(activityInfo.packageName, activityInfo.name);
          sanitizedIntents.add(intent);
        }

        // The first explicit intent is removed and wrapped as the chooser target, and the rest go
        // into EXTRA_INITIAL_INTENTS, so none appears twice. When only this app handles base, the
        // list is empty and base is returned as is.
        if (sanitizedIntents.size() > 0) {
            Intent targetedShareIntent =
                Intent.createChooser(sanitizedIntents.remove(0), context.getString(titleResId));
            targetedShareIntent.putExtra(
                    Intent.EXTRA_INITIAL_INTENTS, sanitizedIntents.toArray(new Parcelable[0]));
            return targetedShareIntent;
        }

        return base;
    }

    public static Intent createMailIntent(String address, String subject, String text) {
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        // Uri.encode percent-encodes each part, so a subject of "Q&A" becomes "Q%26A" and cannot
        // end the subject field early.
        String uriText =
                "mailto:" + Uri.encode(address) +
                 "?subject=" + Uri.encode(subject) +
                 "&body=" + Uri.encode(text);
        emailIntent.setData(Uri.parse(uriText));
        return emailIntent;
    }

    public static Intent createOwnMarketIntent(Context context) {
        return createMarketIntent(context.getPackageName());
    }

    public static Intent createMarketIntent(String packageName) {
        Uri uri = Uri.parse("market://details?id=" + packageName);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // NO_HISTORY, MULTIPLE_TASK and NEW_DOCUMENT open the store page in its own task and keep
        // it out of this app's back stack.
        intent.addFlags(
            Intent.FLAG_ACTIVITY_NO_HISTORY
                | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        return intent;
    }

    public static void openPromoApp(Context context) {
        // Tries the market scheme first and falls back to the store's web page when no activity
        // handles it. The fallback start is not guarded.
        String packageName = context.getString(com.fabbyhair.android.R.string.promo_package_name);
        boolean dispatchedIntent = false;
        try {
            context.startActivity(createMarketIntent(packageName));
            dispatchedIntent = true;
        } catch (android.content.ActivityNotFoundException anfe) {
            dispatchedIntent = false;
        }

        if (!dispatchedIntent) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                                             Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    public static void openUrl(Context context, String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // EXTRA_APPLICATION_ID tags the intent with this package, so a browser can reuse one
        // window for repeated links from the app. A missing handler is only logged.
        intent.putExtra(Browser.EXTRA_APPLICATION_ID, context.getPackageName());
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            Log.w("URLSpan", "Actvity was not found for intent, " + intent.toString());
        }
    }

    public static Intent createAppSettingsIntent(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A "package:" URI with this app's own name opens this app's details page in the system
        // settings.
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        return intent;
    }

    public static Uri scanFileForUri(Context context, File imageFile) {
        // Unlike scanFile, this version registers a listener for the scan and returns whatever its
        // awaitUri yields.
        MediaScanListener mediaScanListener = new MediaScanListener();
        MediaScannerConnection.scanFile(context, new String[] { imageFile.toString() }, null,
                mediaScanListener);
        return mediaScanListener.awaitUri();
    }

    public static void scanFile(Context context, File imageFile) {
        // Starts the scan with no listener and returns immediately, giving no URI or completion
        // signal.
        MediaScannerConnection.scanFile(context, new String[] { imageFile.toString() }, null, null);
    }

    public static LatestImage getLatestImageThumbnail(Context context) {
        final int thumbnailSize = 1;
        ContentResolver contentResolver = context.getContentResolver();
        // The value 1 is passed as the query limit.
        List<ImageEntry> entries = queryLatestImages(contentResolver, thumbnailSize);

        if (entries.size() > 0) {
            ImageEntry entry = entries.get(0);
            // A MICRO_KIND thumbnail is fetched by row id. The method returns null when neither
            // store has a JPEG.
            Bitmap thumbnail = MediaStore.Images.Thumbnails.getThumbnail(
                    contentResolver, entry.id,
                    MediaStore.Images.Thumbnails.MICRO_KIND,
                    null);

            return new LatestImage(entry.uri, thumbnail, entry.kind);
        }

        return null;
    }

    public static List<ImageEntry> queryLatestImages(
            ContentResolver contentResolver, int limit) {
        List<ImageEntry> results = new ArrayList<>();

        // Each store is queried with a limit of 1, so at most two entries are merged. They are
        // sorted with ImageEntryComparator, and only the first is returned.
        List<ImageEntry> internalMediaEntries =
                queryImages(contentResolver, MediaStore.Images.Media.INTERNAL_CONTENT_URI, 1);

        List<ImageEntry> entries =
                queryImages(contentResolver, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1);

        results.addAll(internalMediaEntries);
        results.addAll(entries);

        Collections.sort(results, new ImageEntryComparator());

        if (results.size() > 0) {
            // subList returns a view backed by results, holding at most one entry.
            return results.subList(0, Math.min(results.size(), 1));
        } else {
            return results;
        }
    }

    public static List<ImageEntry> queryImages(
            ContentResolver contentResolver, Uri uri, int limit) {
        List<ImageEntry> results = new ArrayList<>();

        String[] projection = new String[] {
                MediaStore.Images.ImageColumns._ID,
                MediaStore.Images.ImageColumns.ORIENTATION,
                MediaStore.Images.ImageColumns.DATE_TAKEN,
        };

        // Only rows whose MIME type is image/jpeg are returned.
        final String condition = MediaStore.Images.ImageColumns.MIME_TYPE + " = ?";
        final String[] args = new String[] { "image/jpeg" };

        // Newest DATE_TAKEN comes first, and rows with the same time fall back to the higher _id.
        final String orderBy = MediaStore.Images.ImageColumns.DATE_TAKEN + " DESC"
                + "," + MediaStore.Images.ImageColumns._ID + " DESC";

        Cursor cursor = null;
        try {
            // The row cap travels as a "limit" query parameter on the URI rather than in the sort
            // clause.
            Uri limitUri = uri.buildUpon()
                    .appendQueryParameter("limit", String.valueOf(limit))
                    .build();
            cursor = contentResolver.query(limitUri, projection, condition, args, orderBy);

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // Column 0 is _ID because of the projection order; the other two columns are
                    // looked up by name.
                    long id = cursor.getLong(/* column 0 */ 0);
                    int orientation =
                            cursor.getInt(cursor.getColumnIndex(
                                    MediaStore.Images.ImageColumns.ORIENTATION));

                    long timestamp =
                            cursor.getLong(cursor.getColumnIndex(
                                    MediaStore.Images.ImageColumns.DATE_TAKEN));

                    results.add(new ImageEntry(id, orientation, timestamp,
                            ContentUris.withAppendedId(uri, id)));
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return results;
    }

    public static CharSequence highlightLinks(String text, String[] linkTexts, String[] linkUrls) {
        SpannableString styledText = new SpannableString(text);
        for (int i = 0; i < linkTexts.length; ++i) {
            final int spanStart = text.indexOf(linkTexts[i]);
            final int spanEnd = linkTexts[i].length() + spanStart;
            // Only the first occurrence of each link text gets a span, and a text that is not
            // found (start of -1) is skipped. linkUrls needs at least as many entries as
            // linkTexts. For "Read the terms" with link text "terms", the span covers 9 to 14.
            if (spanStart >= 0) {
                styledText.setSpan(new UrlClickableSpan(linkUrls[i]), spanStart, spanEnd,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        return styledText;
    }

    /**
     * Updates current sizes with constraints to UX aspect ratio. Don't pad from
     * either side, but rather update width/height to match with aspect ratio.
     *
     * @param padPreference - what directions to honor if updating is necessary.
     */
    public static Size measureSize(int widthMeasureSpec, int heightMeasureSpec, float uxAspectRatio,
            int padPreference) {
        // Only the size part of each MeasureSpec is used, and its mode is ignored. With 1080 by
        // 1080 and ratio 1.5, preference 0 or 2 gives 1080 by 1620 and any other gives 720 by
        // 1080. With ratio 0.75, preference 1 or 3 gives 1440 by 1080 and any other gives 1080 by
        // 810.
        int newDesiredWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        int newDesiredHeight = View.MeasureSpec.getSize(heightMeasureSpec);

        if (uxAspectRatio > 1f) {
            switch (padPreference) {
                case 0:
                    // Fall through.
                case 2:
                    newDesiredHeight = (int) (newDesiredWidth * uxAspectRatio);
                    break;
                default:
                    newDesiredWidth = (int) (newDesiredHeight / uxAspectRatio);
                    break;
            }
        } else {
            switch (padPreference) {
                case 1:
                    // Fall through.
                case 3:
                    newDesiredWidth = (int) (newDesiredHeight / uxAspectRatio);
                    break;
                default:
                    newDesiredHeight = (int) (newDesiredWidth * uxAspectRatio);
                    break;
            }
        }
        return new Size(newDesiredWidth, newDesiredHeight);
    }

    /**
     * Updates current sizes with constraints to UX aspect ratio. Similar to measureSize but
     * while here we pad to scale up instead of pad to crop out.
     *
     * @see #measureSize
     * @param padPreference - what directions to honor if updating is necessary.
     */
    public static Size measureSizeAlt(int widthMeasureSpec, int heightMeasureSpec, float uxAspectRatio,
        int padPreference) {
        // The branches are swapped relative to measureSize. With 1080 by 1080 and ratio 1.5,
        // preference 0 or 2 gives 720 by 1080 and any other gives 1080 by 1620. With ratio 0.75,
        // preference 1 or 3 gives 1080 by 810 and any other gives 1440 by 1080.
        int newDesiredWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        int newDesiredHeight = View.MeasureSpec.getSize(heightMeasureSpec);

        if (uxAspectRatio > 1f) {
            switch (padPreference) {
                case 0:
                    // Fall through.
                case 2:
                    newDesiredWidth = (int) (newDesiredHeight / uxAspectRatio);
                    break;
                default:
                    newDesiredHeight = (int) (newDesiredWidth * uxAspectRatio);
                    break;
            }
        } else {
            switch (padPreference) {
                case 1:
                    // Fall through.
                case 3:
                    newDesiredHeight = (int) (newDesiredWidth * uxAspectRatio);
                    break;
                default:
                    newDesiredWidth = (int) (newDesiredHeight / uxAspectRatio);
                    break;
            }
        }
        return new Size(newDesiredWidth, newDesiredHeight);
    }

    /**
     * Shows custom styled toast message in the center.
     */
    public static void showToast(Context context, String text, long duration) {
        LayoutInflater li = LayoutInflater.from(context);
        // Inflates the custom toast layout, which must contain a TextView with id text. The toast
        // is centered with zero offsets.
        View toastLayout = li.inflate(com.fabbyhair.android.R.layout.view_toast, null);
        TextView toastText = (TextView) toastLayout.findViewById(com.fabbyhair.android.R.id.text);
        toastText.setText(text);
        final Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(toastLayout);

        toast.show();

        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one. ToastCanceller is posted to run after the given duration in milliseconds.
        final Handler handler = new Handler();
        handler.postDelayed(new ToastCanceller(toast),
                duration);
    }

    /**
     * Makes the view visible to users immediately, without animation.
     */
    public static void fadeIn(View view) {
        // Zero duration takes the immediate branch in fadeInWithDuration.
        fadeInWithDuration(view, 0);
    }

    /** Fades in the view setting alpha to opaque. */
    public static void fadeInWithDuration(View view, long durationMillis) {
        // A view that is already visible with non-zero alpha is left alone. A visible view at
        // alpha 0 is still faded in.
        if (view == null || (view.getVisibility() == View.VISIBLE && 0 != view.getAlpha())) {
            return;
        }
        if (0 != durationMillis) {
            view.setAlpha(0f);
            view.setVisibility(View.VISIBLE);
            // Clearing the listener keeps a listener from an earlier animation on this view from
            // firing. The animation runs from alpha 0, set just above, to 1.
            view.animate().setListener(null).alpha(1f)
                    .setInterpolator(new android.view.animation.AccelerateDecelerateInterpolator())
                    .setDuration(durationMillis);
        } else {
            // Zero duration makes the view fully opaque and visible at once.
            view.setAlpha(1f);
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fades out the view. The view still remains reserved.
     */
    public static void fadeOut(View view) {
        fadeOutWithDuration(view, 0);
    }

    /** Makes the view transparent and INVISIBLE. */
    public static void fadeOutWithDuration(View view, long durationMillis) {
        // Only VISIBLE views are changed, so an INVISIBLE or GONE view keeps its state.
        if (view == null || View.VISIBLE != view.getVisibility()) {
            return;
        }

        // The duration is not used; the view is hidden immediately.
        view.setAlpha(0f);
        view.setVisibility(View.INVISIBLE);
    }

    public static String addAssetsPrefix(String path) {
        return path.startsWith("assets://")
                ? path
                : "assets://" + path;
    }

    /**
     * Copies directory with all contents from assets to application directory.
     */
    public static boolean copyAssetsDirectory(
            AssetManager assetManager, String sourceDirectory, String destDirectory) {
        // Recurses through the asset tree and builds the matching directory structure under
        // destDirectory.
        try {
            String[] files = assetManager.list(sourceDirectory);
            File dstDir = new File(destDirectory);
            // mkdirs returns false for an existing directory, so the exists check lets an existing
            // target count as success.
            if (!dstDir.mkdirs() && !dstDir.exists()) {
                throw new IllegalStateException("Failed to create target directory.");
            }
            boolean result = true;
            // The non-short-circuit &= keeps copying after a failed entry, and the result is false
            // if any entry failed.
            for (String file : files) {
                if (isFileName(file)) {
                    result &= copyAssetFile(assetManager,
                            sourceDirectory + "/" + file, destDirectory + "/" + file);
                } else {
                    result &= copyAssetsDirectory(assetManager,
                            sourceDirectory + "/" + file, destDirectory + "/" + file);
                }
            }
            return result;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * A dot marks a file, so "model.bin" is copied as a file and "shaders" is recursed into as a
     * directory.
     */
    public static boolean isFileName(String name) {
        return name.contains(".");
    }

    public static boolean copyAssetFile(
            AssetManager assetManager, String source, String destination) {
        InputStream in = null;
        FileOutputStream out = null;
        try {
            in = assetManager.open(source);
            // FileOutputStream replaces any existing file at destination, and its parent directory
            // must already exist. true is returned only after the whole stream was copied.
            out = new FileOutputStream(destination);
            IOUtils.copy(in, out);
        } catch (Exception e) {
            return false;
        } finally {
            IOUtils.closeQuietly(in);
            IOUtils.closeQuietly(out);
        }
        return true;
    }

    public static byte[] imageToYuvBytes(Image image) {
        final int width = image.getWidth();
        final int height = image.getHeight();
        final Image.Plane[] planes = image.getPlanes();
        // getBitsPerPixel returns 12 for YUV_420_888, so a 640 by 480 image needs 640 * 480 * 12 /
        // 8, or 460800 bytes. That is the Y plane followed by the two quarter-size chroma planes
        // in plane order.
        byte[] data =
                new byte[image.getWidth()
                        * image.getHeight() * ImageFormat.getBitsPerPixel(ImageFormat.YUV_420_888) / 8];

        // Grab temporary row buffer to be able to skip every 2nd byte for UV planes.
        byte[] rowBuffer = new byte[planes[0].getRowStride()];
        int dataIndex = 0;
        for (int i = 0; i < planes.length; ++i) {
            ByteBuffer buffer = planes[i].getBuffer();

            final int rowStride = planes[i].getRowStride();
            final int pixelStride = planes[i].getPixelStride();

            // Planes after the first are subsampled by two in both directions, so a 640 by 480
            // image gives 320 by 240 chroma planes.
            final int workingWidth = (i == 0) ? width : width / 2;
            final int workingHeight = (i == 0) ? height : height / 2;

            for (int row = 0; row < workingHeight; ++row) {
                // 12 / 8 is 1 in integer math, so this branch handles tightly packed planes with a
                // pixel stride of 1 and copies whole rows.
                if (pixelStride == (ImageFormat.getBitsPerPixel(ImageFormat.YUV_420_888) / 8)) {
                    int length = workingWidth * (ImageFormat.getBitsPerPixel(ImageFormat.YUV_420_888) / 8);
                    buffer.get(data, dataIndex, length);

                    // Advance buffer the remainder of the row stride, unless on the last row.
                    // Otherwise, this will throw an IllegalArgumentException because the buffer
                    // doesn't include the last padding.
                    if (workingHeight - row != 1) {
                        buffer.position(buffer.position() + rowStride - length);
                    }
                    dataIndex += length;
                } else {
                    // On the last row only read the width of the image minus the pixel
                    // stride plus one. Otherwise, this will throw an IllegalArgumentException
                    // because the buffer doesn't include the last padding.
                    if (workingHeight - row == 1) {
                        // With width 640 and pixel stride 2, this reads 639 bytes, which still
                        // reaches the last sampled offset (320 - 1) * 2, or 638.
                        buffer.get(rowBuffer, 0, width - pixelStride + 1);
                    } else {
                        buffer.get(rowBuffer, 0, rowStride);
                    }

                    // Takes every pixelStride-th byte, dropping the interleaved bytes of the other
                    // chroma plane.
                    for (int col = 0; col < workingWidth; ++col) {
                        data[dataIndex++] = rowBuffer[col * pixelStride];
                    }
                }
            }
        }
        return data;
    }

    /**
     * Ensures that thread context class loader is not null.
     */
    public static void ensureContextClassLoader() {
        Thread current = Thread.currentThread();
        // Fills in the system class loader only when the current thread has none, and leaves an
        // existing loader in place.
        if (current.getContextClassLoader() == null) {
            current.setContextClassLoader(ClassLoader.getSystemClassLoader());
        }
    }

    /**
     * Returns build version as an integer. If this value can't be parsed properly, it returns 0.
     */
    public static int getSdkVersion() {
        try {
            // Parses the string form of the SDK level; an unparsable value is logged and reported
            // as 0.
            return Integer.parseInt(Build.VERSION.SDK);
        } catch (NumberFormatException e) {
            AppLogger.warn("Invalid version number", android.os.Build.VERSION.SDK);
            return 0;
        }
    }

    public static String getCustomDimensionKey(int index) {
        return buildIndexedKey("cd", index);
    }

    public static String getCustomMetricKey(int index) {
        return buildIndexedKey("cm", index);
    }

    public static String buildIndexedKey(String pre, int index) {
        // An index of 0 or below is logged and gives an empty string. Otherwise the prefix is
        // joined with the index, e.g. ("cd", 3) gives "cd3".
        if (index <= 0) {
            AppLogger.warn("index out of range for prefix", pre);
            return "";
        }

        return pre + String.valueOf(index);
    }

    public static String getProductHitKey(int index) {
        return buildIndexedKey("&pr", index);
    }

    public static String getProductKey(int index) {
        return buildIndexedKey("pr", index);
    }

    public static String getPromoImpressionKey(int index) {
        return buildIndexedKey("&promo", index);
    }

    public static String getPromoKey(int index) {
        return buildIndexedKey("promo", index);
    }

    public static String getProductImpressionKey(int index) {
        return buildIndexedKey("pi", index);
    }

    public static String getImpressionListHitKey(int index) {
        return buildIndexedKey("&il", index);
    }

    public static String getImpressionListKey(int index) {
        return buildIndexedKey("il", index);
    }

    public static String getPlayStatusString(int code) {
        String clientStatus;

        // Maps Play services status codes to their constant names for logging. The one literal
        // case carries its own name in a comment.
        switch(code) {
            case CommonStatusCodes.API_NOT_CONNECTED:
                clientStatus = "API_NOT_CONNECTED";
                break;
            case CommonStatusCodes.CANCELED:
                clientStatus = "CANCELED";
                break;
            case 18 /* DEAD_CLIENT */:
                clientStatus = "DEAD_CLIENT";
                break;
            case CommonStatusCodes.DEVELOPER_ERROR:
                clientStatus = "DEVELOPER_ERROR";
                break;
            case CommonStatusCodes.ERROR:
                clientStatus = "ERROR";
                break;
            case CommonStatusCodes.INTERNAL_ERROR:
                clientStatus = "INTERNAL_ERROR";
                break;
            case CommonStatusCodes.INTERRUPTED:
                clientStatus = "INTERRUPTED";
                break;
            case CommonStatusCodes.INVALID_ACCOUNT:
                clientStatus = "INVALID_ACCOUNT";
                break;
            case CommonStatusCodes.NETWORK_ERROR:
                clientStatus = "NETWORK_ERROR";
                break;
            case CommonStatusCodes.RESOLUTION_REQUIRED:
                clientStatus = "RESOLUTION_REQUIRED";
                break;
            case CommonStatusCodes.SERVICE_DISABLED:
                clientStatus = "SERVICE_DISABLED";
                break;
            case CommonStatusCodes.SERVICE_VERSION_UPDATE_REQUIRED:
                clientStatus = "SERVICE_VERSION_UPDATE_REQUIRED";
                break;
            case CommonStatusCodes.SIGN_IN_REQUIRED:
                clientStatus = "SIGN_IN_REQUIRED";
                break;
            case CommonStatusCodes.SUCCESS:
                clientStatus = "SUCCESS";
                break;
            case CommonStatusCodes.SUCCESS_CACHE:
                clientStatus = "SUCCESS_CACHE";
                break;
            case CommonStatusCodes.TIMEOUT:
                clientStatus = "TIMEOUT";
                break;
            default:
                // Unlisted codes keep the number, e.g. 42 gives "unknown status code: 42".
                clientStatus = "unknown status code: " + code;
                break;
        }

        return clientStatus;
    }

    public static boolean equal(Object first, Object second) {
        // A null-safe equality test: two nulls are equal, and null versus non-null is not.
        return first == second || first != null && first.equals(second);
    }

    public static ToStringHelper toStringHelper(Object instance) {
        return new ToStringHelper(instance);
    }

    /**
     * Returns the reference, so it can be used inline in an assignment.
     */
    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException("null reference");
        }
        return reference;
    }

    public static String checkNotEmpty(String string) {
        // TextUtils.isEmpty is true for both null and "".
        if (TextUtils.isEmpty(string)) {
            throw new IllegalArgumentException("Given String is empty or null");
        }
        return string;
    }

    public static String checkNotEmpty(String string, Object errorMessage) {
        if (TextUtils.isEmpty(string)) {
            // String.valueOf turns a null message into the text "null" instead of throwing.
            throw new IllegalArgumentException(String.valueOf(errorMessage));
        }
        return string;
    }

    public static <T> T checkNotNull(T reference, Object errorMessage) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(errorMessage));
        }
        return reference;
    }

    public static int checkNotZero(int value) {
        if (value == 0) {
            throw new IllegalArgumentException("Given Integer is zero");
        }
        return value;
    }

    public static void checkState(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }

    public static void checkState(boolean expression, Object errorMessage) {
        if (!expression) {
            throw new IllegalStateException(String.valueOf(errorMessage));
        }
    }

    public static void checkState(boolean expression, String errorMessageTemplate,
            Object... errorMessageArgs) {
        if (!expression) {
            // The message is formatted with String.format only when the check fails, so %s
            // placeholders in the template are filled from the arguments.
            throw new IllegalStateException(String.format(errorMessageTemplate, errorMessageArgs));
        }
    }

    public static void checkArgument(boolean expression, Object errorMessage) {
        if (!expression) {
            throw new IllegalArgumentException(String.valueOf(errorMessage));
        }
    }

    public static void checkArgument(boolean expression, String errorMessageTemplate,
            Object... errorMessageArgs) {
        if (!expression) {
            throw new IllegalArgumentException(String.format(errorMessageTemplate, errorMessageArgs));
        }
    }

    public static void checkArgument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }

    public static void checkMainThread(String errorMessage) {
        // Depends on ThreadUtils.isMainThread and throws IllegalStateException with the caller's
        // message when it reports false.
        if (!ThreadUtils.isMainThread()) {
            throw new IllegalStateException(errorMessage);
        }
    }

    public static void checkNotMainThread(String errorMessage) {
        if (ThreadUtils.isMainThread()) {
            throw new IllegalStateException(errorMessage);
        }
    }

    public static void checkHandlerThread(Handler handler) {
        // On a thread with no Looper, myLooper is null, so the check also throws there.
        if (Looper.myLooper() != handler.getLooper()) {
            throw new IllegalStateException("Must be called on the handler thread");
        }
    }

    public static ApiException toStatusException(Status status) {
        // A status carrying a resolution becomes a ResolvableApiException, so callers can start
        // the resolution; any other status becomes a plain ApiException.
        if (status.getResolution() != null) {
            return new ResolvableApiException(status);
        }
        return new ApiException(status);
    }

    public static void checkArgumentNotNull(Object reference) {
        // Unlike checkNotNull, a null here raises IllegalArgumentException rather than
        // NullPointerException.
        if (reference == null) {
            throw new IllegalArgumentException("null reference");
        }
    }
}
