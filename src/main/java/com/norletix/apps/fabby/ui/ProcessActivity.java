package com.norletix.apps.fabby.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.norletix.apps.fabby.analytic.Analytic;
import com.fabbyhair.android.R;

import unnamed.AppUtils;
import unnamed.ImageLoader;
import unnamed.LoadRequest;
import unnamed.ProcessResultCallback;
import unnamed.Token;
import unnamed.ProgressActivity;
import unnamed.RenderEngineManager;

/**
 * Shows progress while a camera or gallery image is processed. On success it opens ShareActivity;
 * otherwise it opens the effects screen.
 */
public class ProcessActivity extends ProgressActivity {
    private Token processTaskHandle;
    private ImageLoader processTask;

    @Override
    public final int getTitleRes() {
        return R.string.making_fabulous_things;
    }

    @Override
    public final void onCancelled() {
        finish();
    }

    @Override
    public final boolean runTask(Bundle savedInstanceState) {
        boolean exportFrame;
        // Only the first launch starts a task. After recreation, the saved handle reattaches to
        // the task still registered in ImageLoader.cache.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            exportFrame = intent.getBooleanExtra("extra.export_frame", false);
            if ("com.fabbyhair.android.PROCESS_CAMERA_IMAGE".equals(intent.getAction())) {
                this.processTaskHandle = ImageLoader.load(this, exportFrame);
            } else if (intent.hasExtra("extra.gallery_image_uri")) {
                this.processTaskHandle = ImageLoader.loadFromUri(this, exportFrame, (Uri) intent.getExtras().getParcelable("extra.gallery_image_uri"));
            }
        } else {
            this.processTaskHandle = (Token) savedInstanceState.get("state-process-task-handle");
        }
        // No handle, or no registered state for it, means no task. This includes an intent with
        // neither the camera action nor a gallery URI, and runTask then returns false.
        LoadRequest processTaskState = this.processTaskHandle == null ? null
                : (LoadRequest) ImageLoader.cache.get(this.processTaskHandle);
        this.processTask = processTaskState == null ? null : new ImageLoader(processTaskState);
        if (this.processTask == null) {
            return false;
        }
        // Observed with this activity as lifecycle owner, so results stop arriving once it is
        // destroyed.
        this.processTask.holder.results.observe(this, new ProcessResultCallback(this));
        return true;
    }

    @Override
    public final void onTaskDone(Bundle data) {
        if (!isFinishing()) {
            if (this.processTask.holder.exportFrame) {
                // ShareActivity throws without both extras. A success lacking the data or either
                // string just finishes.
                if (data != null) {
                    String mediaFilePath = data.getString("extra.media_file_path");
                    String mimeType = data.getString("extra.media_file_mime_type");
                    if (mediaFilePath != null && mimeType != null) {
                        Intent intent = new Intent(this, ShareActivity.class);
                        intent.putExtra("extra.media_file_path", mediaFilePath);
                        intent.putExtra("extra.media_file_mime_type", mimeType);
                        intent.putExtra("extra.autosave", true);
                        startActivity(intent);
                    }
                }
            } else {
                AppUtils.startEffectsActivity(this);
            }
            finish();
        }
    }

    @Override
    public final int getMaxProgress() {
        return ImageLoader.getDefaultSize();
    }

    @Override
    public final int getProgressDone() {
        return ImageLoader.getCacheSize();
    }


    @Override
    protected void onStart() {
        super.onStart();
        Analytic.INSTANCE.initFirebase(this);
        Analytic.INSTANCE.screenTracker.trackScreenView("process");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Analytic.INSTANCE.reset();
        Analytic.INSTANCE.screenTracker.trackScreenExit("process");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets runTask find the same task after recreation.
        outState.putParcelable("state-process-task-handle", this.processTaskHandle);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only on a real finish, not on a configuration change, is rendering cancelled and the
        // task removed. Removing it earlier would leave a recreated activity with no task to
        // reattach to. An intent that started no task has nothing to cancel.
        if (isFinishing() && this.processTask != null) {
            RenderEngineManager.getEngine().cancelRendering();
            ImageLoader.cache.remove(this.processTask.holder.token);
        }
    }
}
