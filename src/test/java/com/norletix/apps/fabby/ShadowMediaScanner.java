package com.norletix.apps.fabby;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * The host's media scanner as a phone has it: each scanned path is recorded (as Robolectric's
 * shadow does) and the caller's listener is told the media URI the path got.
 */
@Implements(MediaScannerConnection.class)
public class ShadowMediaScanner extends ShadowMediaScannerConnection {
    private static final AtomicInteger lastId = new AtomicInteger();

    @Implementation
    protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
            MediaScannerConnection.OnScanCompletedListener callback) {
        ShadowMediaScannerConnection.scanFile(context, paths, mimeTypes, null);
        if (callback != null && paths != null) {
            for (String path : paths) {
                callback.onScanCompleted(path,
                        Uri.parse("content://media/external/images/media/" + lastId.incrementAndGet()));
            }
        }
    }
}
