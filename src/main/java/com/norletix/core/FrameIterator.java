/*
 * Java side of a native frame source identified by an opaque long handle, constructed only from
 * inside this package. Metadata getters pass the handle straight to native code. The two read
 * methods each keep their own frame index, so frames read to textures and frames read to files are
 * counted separately. release frees the native side once and zeroes the handle; finalize only
 * checks whether that happened and frees nothing.
 */
package com.norletix.core;

import java.io.File;

public class FrameIterator {

  private long handle;

  /**
   * Next frame index for each read path; each advances only after the native call reports status
   * 0.
   */
  private int textureFrameIndex, fileFrameIndex;

  FrameIterator(long handle) {
    this.handle = handle;
  }

  public final int getFramesCount() {
    return nativeGetFramesCount(handle);
  }

  public final int getVideoFrameWidth() {
    return nativeGetVideoFrameWidth(handle);
  }

  public final int getVideoFrameHeight() {
    return nativeGetVideoFrameHeight(handle);
  }

  public final int getVideoFrameRate() {
    return nativeGetVideoFrameRate(handle);
  }

  public final boolean isVideo() {
    return nativeIsVideo(handle);
  }

  public final String getAudioPath() {
    return nativeGetAudioPath(handle);
  }

  public final boolean readNextFrameToTexture(int targetTexture) {
    int status = nativeReadNextFrameToTexture(handle, targetTexture, textureFrameIndex);
    // A nonzero status leaves the index unchanged, so the next call asks for the same frame again;
    // e.g. success, failure, then success passes indices 0, 1, 1.
    if (0 == status) textureFrameIndex++;
    return 0 == status;
  }

  public final boolean readNextFrameToFile(File targetFile) {
    int status = nativeReadNextFrameToFile(handle, targetFile.getAbsolutePath(), fileFrameIndex);
    if (0 == status) fileFrameIndex++;
    return 0 == status;
  }

  public final void release() {
    if (0L != handle) {
      nativeRelease(handle);
      // Zeroing the handle makes any repeated release call do nothing.
      handle = 0L;
    }
  }

  @Override protected void finalize() throws Throwable {
    super.finalize();
    if (0L != handle) {
      // Native handle was never released.
    }
  }

  private native int nativeGetFramesCount(long handle);

  private native int nativeGetVideoFrameWidth(long handle);

  private native int nativeGetVideoFrameHeight(long handle);

  private native int nativeGetVideoFrameRate(long handle);

  private native boolean nativeIsVideo(long handle);

  private native String nativeGetAudioPath(long handle);

  private native int nativeReadNextFrameToFile(long handle, String filePath, int outFrameIndex);

  private native int nativeReadNextFrameToTexture(long handle, int textureName, int outFrameIndex);

  private native void nativeRelease(long handle);
}
