/*
 * Names, locates and publishes exported photos and videos. The name generators join an upper-cased
 * prefix, an underscore, the current time in milliseconds and an extension. Exports copy a file
 * into a subfolder of the shared Pictures directory and have AppUtils scan the copy, image exports
 * also posting ThumbnailChangedEvent. getResourceUri builds an android.resource URI from a
 * resource id.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;

public class MediaFileUtils {

    private static final String LOG_TAG = MediaFileUtils.class.getSimpleName();

    /**
     * Used both as the upper-cased file-name prefix and as the name of the Pictures subfolder.
     */
    private static final String MEDIA_NAME = "Fabby Look";

    public static String generatePhotoFileName() {
        String uppercase = MEDIA_NAME.toUpperCase();
        long currentTimeMillis = System.currentTimeMillis();
        // 25 plus the prefix length leaves room for the underscore, a millisecond value of up to
        // 19 digits and the 4-character extension; it only sizes the buffer.
        StringBuilder sb = new StringBuilder(25 + String.valueOf(uppercase).length());
        sb.append(uppercase);
        sb.append("_");
        // Two calls within the same millisecond produce the same name.
        sb.append(currentTimeMillis);
        sb.append(".jpg");
        return sb.toString();
    }

    public static String generateVideoFileName() {
        String uppercase = MEDIA_NAME.toUpperCase();
        long currentTimeMillis = System.currentTimeMillis();
        StringBuilder sb = new StringBuilder(25 + String.valueOf(uppercase).length());
        sb.append(uppercase);
        sb.append("_");
        sb.append(currentTimeMillis);
        sb.append(".mp4");
        return sb.toString();
    }

    public static File getExportCacheDir(Context context) {
        File cacheDir = context.getCacheDir();
        File exportCacheDir = new File(cacheDir, "export_cache");

        // mkdirs() also returns false when the folder already exists, so only a folder that is
        // still missing is logged; the path is returned either way.
        if (!exportCacheDir.mkdirs() && !exportCacheDir.exists()) {
            String message = String.valueOf(exportCacheDir.getAbsolutePath());
            Log.e(LOG_TAG, message.length() != 0 ? "Failed to create dir: ".concat(message)
                    : new String("Failed to create dir: "));
        }

        return exportCacheDir;
    }

    // 将文件导出到系统相册
    public static Uri exportImageToGallery(File imageFile, Context context) {
        // A failed copy returns null, and then no scan or event happens.
        File copiedFile = MediaFileUtils.copyToPicturesDir(imageFile);
        if (copiedFile != null) {
            // The returned Uri comes from scanning the copy, not the source file.
            Uri uri = AppUtils.scanFileForUri(context, copiedFile);
            // The newest gallery image changed: the camera controls reload their thumbnail.
            AppEventBus.DEFAULT.post(new ThumbnailChangedEvent(), false);
            return uri;
        } else {
            return null;
        }
    }

    public static File exportVideoToGallery(File videoFile, Context context) {
        File copiedFile = MediaFileUtils.copyToPicturesDir(videoFile);
        if (copiedFile != null) {
            // Unlike the image export, this posts no thumbnail event and returns the copied File
            // rather than a Uri.
            AppUtils.scanFile(context, copiedFile);
        }
        return copiedFile;
    }

    // 复制到图片文件夹
    private static File copyToPicturesDir(File source) {
        File target = null;

        try {
            File picturesFolder =
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            // dstParent is not created here; FileUtils.copyFile creates a missing parent
            // directory.
            File dstParent = new File(picturesFolder, MEDIA_NAME);
            String fileName = source.getName();
            // Keeps the source's file name, so a file of that name already in the folder is
            // overwritten.
            target = new File(dstParent, fileName);
            FileUtils.copyFile(source, target);
        } catch (IOException e) {
            // No copy was made, so callers get null rather than a path to a missing file.
            ErrorLogger.INSTANCE.log(e);
            target = null;
        }

        return target;
    }

    public static final Uri getResourceUri(Context context, int id) {
        Resources resources = context.getResources();
        String packageName = resources.getResourcePackageName(id);
        String resourceTypeName = resources.getResourceTypeName(id);
        String resourceEntryName = resources.getResourceEntryName(id);
        int capacity =
                String.valueOf(packageName).length()
                        + 21
                        + String.valueOf(resourceTypeName).length()
                        + String.valueOf(resourceEntryName).length();
        StringBuilder sb = new StringBuilder(capacity);
        sb.append("android.resource://");
        sb.append(packageName);
        sb.append('/');
        sb.append(resourceTypeName);
        sb.append('/');
        sb.append(resourceEntryName);
        return Uri.parse(sb.toString());
    }

}
