/*
 * Installs the providers so the content resolver finds ImageProvider's authority. A file in the
 * cache directory must then map to a content URI whose query reports the file's size. A path
 * outside the declared folders must be refused.
 */
package com.norletix.apps.fabby.providers;

import static org.junit.Assert.*;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import com.norletix.apps.fabby.AppTest;
import com.norletix.apps.fabby.StartApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

/** ImageProvider's content URIs for the files under its declared paths. */
@RunWith(RobolectricTestRunner.class)
public class ImageProviderTest extends AppTest {

    @Test
    public void declaredPathsGiveReadableContentUrisOthersAreRefused() throws Exception {
        StartApp.installProviders();
        Context context = RuntimeEnvironment.getApplication();
        File file = new File(context.getCacheDir(), "out.jpg");
        // Three bytes give a size that the SIZE column must report as 3.
        Files.write(file.toPath(), new byte[3]);
        Uri uri = ImageProvider.getUriForFile(context, file);
        assertEquals("content://com.fabbyhair.android/cache/out.jpg", uri.toString());
        try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
            cursor.moveToFirst();
            assertEquals(3, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
        }
        // A file under /proc lies outside every declared path, so getUriForFile throws
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException.class,
                () -> ImageProvider.getUriForFile(context, new File("/proc/outside.jpg")));
    }
}
