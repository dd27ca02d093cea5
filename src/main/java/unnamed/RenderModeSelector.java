package unnamed;

import android.content.Context;
import android.opengl.EGL14;
import android.opengl.EGLContext;

import com.norletix.core.SdkTest;

import java.util.List;

/**
 * Picks mode 1 or 2 on the engine's worker thread and hands it, with the current EGL context, to
 * FrameDispatcher.
 */
final class RenderModeSelector implements WorkerCallback {
  private final Context context;

  public final void onWorkerThreadAvailable() {
    int renderMode = 1;
    EGLContext eglContext = EGL14.eglGetCurrentContext();
    String sdkVersion = SdkTest.getSdkVersion();
    SdkStatsManager stats =
        SdkStatsManager.getInstance(this.context, sdkVersion);
    boolean configChanged = !sdkVersion.equals(AppPreferences.getLastSdkVersion(this.context));
    // Benchmarks only when the SDK version differs from the stored one, no stats are stored and no
    // earlier failure is recorded; otherwise the stored mode is reused.
    if (configChanged && stats.getStats() == null && !stats.isSegmentationFailed()) {
      // A benchmark still marked as running did not finish on the previous start.
      if (AppPreferences.isBenchmarkRunning(this.context)) {
        stats.setSegmentationFailed(true);
      } else {
        AppPreferences.setBenchmarkRunning(this.context, true);
        stats.setStats(SdkTest.segmentVideo(5, 5000L, 250L));
        if (stats.getStats().succeeded) {
          List<Region> results = stats.getStats().regions;
          double segmentTotal = 0.0D;
          boolean stalled = false;
          int count = 0;

          // Checks at most the last three results, newest first.
          for (int i = results.size() - 1; i >= 0 && count < 3; --i) {
            count++;
            Region region = results.get(i);
            segmentTotal += region.duration;
            // A failed run, or a duration below its convert or read-one-pixel time, keeps mode 1.
            if (!region.success || region.duration < region.convertMaskDuration
                || region.duration < region.readOnePixelDuration) {
              stalled = true;
              break;
            }
          }

          if (count > 0 && !stalled) {
            double segmentAverage = segmentTotal / (double) count;
            // Mode 2 needs an average duration of at most 64 and a first-run read-all-pixels time
            // of at most 64. Durations of 40, 50 and 60 average 50 and pass.
            boolean averageWithinThreshold = segmentAverage <= 64.0D;
            boolean readAllWithinThreshold = results.get(0).readAllPixelsDuration <= 64.0D;
            if (averageWithinThreshold && readAllWithinThreshold) {
              renderMode = 2;
            }
          }
        }
      }

      // Cleared on every path, so only a start that dies mid-benchmark leaves it set.
      AppPreferences.setBenchmarkRunning(this.context, false);
      AppPreferences.setRenderMode(this.context, renderMode);
      // The SDK version is stored only once stats are ready, so until then configChanged stays
      // true.
      if (stats.isReady()) {
        AppStartup.uploadStats(stats);
        AppPreferences.setLastSdkVersion(this.context, stats.getName());
      }
    } else {
      renderMode = AppPreferences.getRenderMode(this.context);
    }

    FrameDispatcher.onEglContextReady(eglContext, renderMode);
  }

  RenderModeSelector(Context context) {
    this.context = context;
  }
}
