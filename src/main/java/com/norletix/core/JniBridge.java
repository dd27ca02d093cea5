package com.norletix.core;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

import unnamed.AppUtils;
import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

public final class JniBridge {

  /**
   * Held weakly; getApplicationContext returns null if it is unset or the context was collected.
   */
  public WeakReference<Context> applicationContextRef;
  public String bundlePath, permanentStoragePath;

  private static final JniBridge instance = new JniBridge();

  private JniBridge() {}

  public static JniBridge get() {
    // The class-loader check runs on every lookup, not only the first.
    AppUtils.ensureContextClassLoader();
    return instance;
  }

  public final Context getApplicationContext() {
    if (null != applicationContextRef) {
      return applicationContextRef.get();
    }
    return null;
  }

  public final String getBundlePath() {
    return bundlePath;
  }

  public final String getPermanentStoragePath() {
    return permanentStoragePath;
  }

  public final boolean copyDirectory(String sourcePath, String destinationPath) throws IOException {
    if (destinationPath.startsWith("assets://")) throw new IllegalArgumentException("Assets cannot be a destination for copy.");
    // Assets copy out through AssetManager. Other paths go to FileUtils.copyDirectory and return true unless it
    // throws.
    if (sourcePath.startsWith("assets://")) {
      AssetManager assets = getApplicationContext().getAssets();
      return AppUtils.copyAssetsDirectory(assets, sourcePath.replace("assets://", ""), destinationPath);
    }
    // Must be an internal path.
    FileUtils.copyDirectory(new File(sourcePath), new File(destinationPath));
    return true;
  }

  public final boolean createDirectory(String path) throws IOException {
    if (path.startsWith("assets://")) throw new IllegalArgumentException("Assets cannot be a destination for directory creation.");
    // Must be an internal path.
    FileUtils.forceMkdir(new File(path));
    // Returns true whenever forceMkdir does not throw, including when the directory already
    // existed.
    return true;
  }

  /**
   * Returns true even when the path does not exist; a failed delete is ignored.
   */
  public final boolean deleteDirectory(String path) {
    if (path.startsWith("assets://")) throw new IllegalArgumentException("Assets cannot be a destination for directory deletion.");
    // Avoid writing to assets.
    File pathFile = new File(path);
    if (pathFile.exists()) {
      try {
        FileUtils.deleteQuietly(pathFile);
      } catch (Exception e) {
        throw e;
      }
    }
    return true;
  }

  public final String[] listDirectoryFiles(String path) throws IOException {
    // Both branches return bare names rather than full paths; File.list gives null when the path
    // is not a readable directory.
    return (path.startsWith("assets://")) ? (getApplicationContext().getAssets().list(path.replace("assets://", ""))) : (new File(path).list());
  }

  public final boolean checkIfFileExists(String path) {
    boolean exists = false;
    if (path.startsWith("assets://")) {
      // An asset exists if it can be opened; an IOException means false. The stream goes to IOUtils.closeQuietly
      // even when null.
      AssetManager assets = getApplicationContext().getAssets();
      InputStream stream = null;
      try {
        stream = assets.open(path.replace("assets://", ""));
        exists = (null != stream);
      } catch (IOException ignore) {
      } finally {
        IOUtils.closeQuietly(stream);
      }
    } else {
      exists = new File(path).exists();
    }
    return exists;
  }

  public final String getLocalizedString(String str) {
    Context context = getApplicationContext();
    if (null != context) {
      Resources resources = context.getResources();
      // Builds a resource name: the text is lower-cased, then each space . , ’ ' ! # ? - and each
      // newline becomes an underscore; e.g. Don't go! gives don_t_go_.
      String candidateKey = str.toLowerCase()
          .replaceAll("[ .,’'!#?-]", "_")
          .replaceAll("\\n", "_");
      int stringId = resources.getIdentifier(candidateKey, "string", context.getPackageName());
      // getIdentifier returns 0 when no such string exists, and str then comes back unchanged; it
      // is also returned unchanged when no context is available.
      if (0 == stringId) {
        new StringBuilder(58 + candidateKey.length() + str.length()).append("String identifier: ").append(candidateKey)
            .append(" - ")
            .append(str)
            .append(" not found - returning str as a key.");
      } else {
        str = resources.getString(stringId);
      }
    }
    return str;
  }
}
