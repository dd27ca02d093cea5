/*
 * Copies content chosen by URI into a private cache folder under a random name and tracks the
 * recent copies. copyUriToCache first checks that the content resolver returns exactly one row for
 * the URI, then streams the content into a file inside the folder from getBackgroundsDir and adds
 * it to recentFiles, deleting the oldest copy once the list grows too long.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.UUID;

public class CustomBackgroundFiles {

    private static final String LOG_TAG = CustomBackgroundFiles.class.getSimpleName();

    /**
     * Shared by all callers and guarded by synchronizing on itself; new files go to the tail and
     * the oldest is taken from the head.
     */
    public static Deque<File> recentFiles = new ArrayDeque<File>();

    public static File getBackgroundsDir(Context context) {
        File cacheDir = context.getCacheDir();
        File dir = new File(cacheDir, "custom-backgrounds");
        // mkdirs() is false both on failure and when the folder already exists, so exists() tells
        // them apart; on failure the error is logged and the path is still returned.
        if (!dir.mkdirs() && !dir.exists()) {
            String message = String.valueOf(dir.getAbsolutePath());
            Log.e(LOG_TAG, message.length() != 0 ? "Failed to create dir: ".concat(message)
                    : new String("Failed to create dir: "));
        }
        return dir;
    }

    public static File copyUriToCache(Context context, Uri uri) throws IOException {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver()
                    .query(uri, new String[] {MediaStore.MediaColumns.DATA}, null, null, null);
            // A null cursor or any row count other than one, such as zero for an unknown URI,
            // fails with UnresolvableUriException before anything is copied.
            if (cursor == null || cursor.getCount() != 1) {
                throw new UnresolvableUriException();
            }
            // Closed and set to null here so the outer finally block does not close it a second
            // time.
            cursor.close();
            cursor = null;

            InputStream ins = null;
            File file = null;
            try {
                ins = context.getContentResolver().openInputStream(uri);
                // If the resolver gives no stream, file stays null and null is returned.
                if (ins != null) {
                    File dir = getBackgroundsDir(context);
                    file = new File(dir, UUID.randomUUID().toString());
                    FileUtils.copyInputStreamToFile(ins, file);
                    // An empty copy returns null and is not added to recentFiles.
                    if (file.length() == 0L) {
                        return null;
                    }
                    synchronized (recentFiles) {
                        recentFiles.add(file);
                        // Trimming happens after the add, so at 10 entries the oldest is polled
                        // and deleted, leaving 9.
                        if (recentFiles.size() >= 10) {
                            File toDelete = recentFiles.poll();
                            if (toDelete != null) {
                                toDelete.delete();
                            }
                        }
                    }
                }
                return file;
            } finally {
                IOUtils.closeQuietly(ins);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
