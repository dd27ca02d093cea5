/*
 * Runs the export step of the effects screen. It checks the render engine and builds a frame
 * iterator for the camera side saved in preferences. It then reports per-tab selection counts from
 * the effects fragment and applies that fragment's selection. With shouldExport set it opens
 * ExportActivity with an export task handle; otherwise it plays a sound and then exports video
 * through ExportActivity for a result, or saves a photo with ExportTask.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.norletix.apps.fabby.analytic.Analytic;
import com.norletix.apps.fabby.ui.EffectsActivity;
import com.norletix.apps.fabby.ui.ExportActivity;
import com.norletix.core.FrameIterator;

import java.util.Map;

public final class ExportRunnable implements Runnable {

  private final EffectsActivity activity;
  private final boolean shouldExport;

  public ExportRunnable(EffectsActivity activity, boolean shouldExport) {
    this.activity = activity;
    this.shouldExport = shouldExport;
  }

  @Override
  public final void run() {
    // Nothing happens when the engine is unavailable or yields no iterator, and neither case is
    // reported.
    if (!RenderEngineManager.getEngine().isAvailable()) {
      return;
    }

    boolean isFrontCamera = AppPreferences.isFrontCamera(activity.getApplicationContext());
    FrameIterator frameIterator =
        RenderEngineManager.getEngine().createFrameIterator(isFrontCamera);
    if (frameIterator == null) {
      return;
    }

    AnalyticsTracker analyticsTracker = Analytic.INSTANCE.screenTracker;
    Fragment fragment = activity.findFragment("effects");
    if (fragment instanceof EffectsFragment) {
      EffectsFragment effectsFragment = (EffectsFragment) fragment;
      // One analytics event per tab, passing the count first and the tab key second.
      for (Map.Entry<String, Integer> entry : effectsFragment.tabSelectionCounts.entrySet()) {
        analyticsTracker.trackEffectsSelectCount(entry.getValue(), entry.getKey());
      }
      effectsFragment.applySelection();
    }

    // In this branch the activity starts without a result request, and no sound is played.
    if (shouldExport) {
      Activity activity = this.activity;
      Intent intent = new Intent(activity, ExportActivity.class);
      intent.putExtra("arg-export-task-handle", EffectLoader.startExport(activity, frameIterator));
      activity.startActivity(intent);
      return;
    }

    SoundPlayer soundPlayer = this.activity.soundPlayer;
    soundPlayer.playSound(soundPlayer.voSound);
    // Queues the next voice sound right after the current one is played.
    soundPlayer.voSound = soundPlayer.pickSound(soundPlayer.voSounds, soundPlayer.voQueue);

    // Start export.
    final Activity activity = this.activity;
    // Request code 101 identifies the video export result in the activity's onActivityResult.
    if (frameIterator.isVideo()) {
      Intent intent = new Intent(activity, ExportActivity.class);
      intent.putExtra("arg-export-task-handle", EffectLoader.startExport(activity, frameIterator));
      activity.startActivityForResult(intent, 101);
    } else {
      // Photos skip ExportActivity and are saved in the background under a freshly generated file
      // name.
      new ExportTask(activity, MediaFileUtils.generatePhotoFileName(), (byte) 0)
          .execute(frameIterator);
    }
  }
}
