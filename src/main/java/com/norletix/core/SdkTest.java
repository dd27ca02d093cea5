/*
 * Runs a native video segmentation test and turns its flat string-array result into a
 * SegmentationResult. Slots 0 to 3 hold cancelled, confidence, succeeded and a region count,
 * followed by one pipe-separated record per region, each parsed into a Region. getSdkVersion
 * returns the native version string as is.
 */
package com.norletix.core;

import java.util.ArrayList;

import unnamed.NativeLoader;
import unnamed.Region;
import unnamed.SegmentationResult;

public class SdkTest extends NativeLoader {

  // Segmentation.
  private static native String[] nativeGetVideoSegmentationInfo(int maxClusterCount, long timeBudget, long maxPredictionTime);

  public static SegmentationResult segmentVideo(int maxClusterCount, long timeBudget, long maxPredictionTime) {
    String[] segmentationInfo = nativeGetVideoSegmentationInfo(maxClusterCount, timeBudget, maxPredictionTime);
    SegmentationResult result = new SegmentationResult();
    result.cancelled = Boolean.valueOf(segmentationInfo[0]);
    // Double.valueOf and Integer.valueOf throw NumberFormatException on malformed numbers here and
    // in the loop.
    result.confidence = Double.valueOf(segmentationInfo[1]);
    result.succeeded = Boolean.valueOf(segmentationInfo[2]);
    result.regions = new ArrayList<Region>();
    // The count drives the loop, so the array must hold at least 4 + count entries; e.g. a count
    // of 2 reads records from slots 4 and 5, and fewer entries throw
    // ArrayIndexOutOfBoundsException.
    int regionsCount = Integer.valueOf(segmentationInfo[3]);
    for (int i = 0; i < regionsCount; i++) {
      Region region = new Region();
      // Each run is index|success|duration|convert|readOne|readAll|computeMse|maxDiff|mse. Fewer
      // than 9 parts or a bad number throws. Boolean.valueOf is true only for "true" (any case).
      String[] parts = segmentationInfo[i + 4].split("\\|");
      region.runIndex = Integer.valueOf(parts[0]);
      region.success = Boolean.valueOf(parts[1]);
      region.duration = Double.valueOf(parts[2]);
      region.convertMaskDuration = Double.valueOf(parts[3]);
      region.readOnePixelDuration = Double.valueOf(parts[4]);
      region.readAllPixelsDuration = Double.valueOf(parts[5]);
      region.computeMseDuration = Double.valueOf(parts[6]);
      region.maxDiff = Double.valueOf(parts[7]);
      region.mse = Double.valueOf(parts[8]);
      result.regions.add(region);
    }
    return result;
  }

  // SDK info

  private static native String nativeGetSDKVersion();

  public static String getSdkVersion() {
    return nativeGetSDKVersion();
  }
}
