/*
 * FileProvider subclass whose helper builds content URIs for files under one fixed authority,
 * which must match the provider's manifest declaration.
 */
package com.norletix.apps.fabby.providers;

import android.content.Context;
import android.net.Uri;

import java.io.File;

import android.support.v4.content.FileProvider;

public class ImageProvider extends FileProvider {

    static {
        ImageProvider.class.getSimpleName();
    }

    public static Uri getUriForFile(Context context, File file) {
        return FileProvider.getUriForFile(context, "com.fabbyhair.android", file);
    }


}
