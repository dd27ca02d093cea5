/*
 * Progress screen for an export whose state is looked up in EffectLoader.EXPORT_CACHE by the
 * handle in the launch intent. It observes the session result through ExportResultCallback and
 * reports progress from the session. On completion it either opens ShareActivity or returns a
 * result to its caller, and leaving the screen cancels the export.
 */
package com.norletix.apps.fabby.ui;

import android.content.Intent;
import android.os.Bundle;

import com.norletix.apps.fabby.analytic.Analytic;
import com.fabbyhair.android.R;

import java.io.File;

import unnamed.EffectKey;
import unnamed.EffectLoader;
import unnamed.EffectLoadState;
import unnamed.ExportResultCallback;
import unnamed.MediaFileUtils;
import unnamed.ProgressActivity;

public class ExportActivity extends ProgressActivity {
    private EffectLoader exportTask;

    /**
     * Returns false when EXPORT_CACHE holds no state for the handle. The other overrides
     * dereference exportTask, so they need this to have returned true.
     */
    public final boolean runTask(Bundle savedInstanceState) {
        EffectKey handle = this.getIntent().<EffectKey>getParcelableExtra("arg-export-task-handle");
        EffectLoadState loadState = EffectLoader.EXPORT_CACHE.get(handle);
        // A new EffectLoader wraps the cached state on each call; a missing cache entry leaves
        // exportTask null.
        this.exportTask = loadState != null?new EffectLoader(loadState):null;
        if(this.exportTask == null) {
            return false;
        } else {
            this.exportTask.session.result.observe(this, new ExportResultCallback(this));
            return true;
        }
    }

    /**
     * Reads the file and MIME type from the result; a null bundle counts as a failure with no
     * file.
     */
    public final void onTaskDone(Bundle result) {
        File file = null;
        String mimeType = null;
        if(result != null) {
            file = (File)result.getSerializable("file");
            mimeType = result.getString("mime-type");
        }

        // A screen that is already finishing ignores late results, so the share launch and finish
        // happen at most once.
        if(!this.isFinishing()) {
            // Without a caller, a file opens ShareActivity and a failure simply finishes. For a
            // caller (the effects screen's save), RESULT_OK means a file was produced and copied to
            // the gallery, and RESULT_CANCELED means none.
            if(this.getCallingActivity() == null) {
                if(file != null) {
                    Intent intent = new Intent(this, ShareActivity.class);
                    intent.putExtra("extra.media_file_path", file.getAbsolutePath());
                    intent.putExtra("extra.media_file_mime_type", mimeType);
                    this.startActivity(intent);
                }
            } else if(file != null && MediaFileUtils.exportVideoToGallery(file, this) != null) {
                this.setResult(RESULT_OK);
            } else {
                this.setResult(RESULT_CANCELED);
            }

            this.finish();
        }

    }

    public final void onCancelled() {
        this.exportTask.cancel();
        this.finish();
    }

    public final int getMaxProgress() {
        // The progress limits come straight from the session's progress object.
        return this.exportTask.session.progress.max;
    }

    public final int getProgressDone() {
        return this.exportTask.session.progress.progress;
    }


    public final int getTitleRes() {
        return R.string.processing;
    }

    protected void onStart() {
        super.onStart();
        // Firebase is set up on each start, before the screen view is tracked.
        Analytic.INSTANCE.initFirebase(this);
        Analytic.INSTANCE.screenTracker.trackScreenView("export");
    }

    /**
     * Stop reports the screen exit that matches onStart's screen view.
     */
    protected void onStop() {
        super.onStop();
        Analytic.INSTANCE.reset();
        Analytic.INSTANCE.screenTracker.trackScreenExit("export");
    }

    public void onPause() {
        super.onPause();
        // Only a finishing screen cancels the export; ordinary pauses, including rotation, leave
        // it running.
        if(this.isFinishing()) {
            this.exportTask.cancel();
        }

    }
}
