/*
 * Previews an exported photo or video and hosts ShareFragment. The fragment receives all of this
 * activity's intent extras as arguments and reads the file and MIME type through the ShareHost
 * getters. A video plays in AspectRatioVideoView: playback pauses in onPause and resumes at the
 * stored position in onResume. Any other type is shown as an image. KeyboardLayoutHost is attached
 * in onCreate and detached in onDestroy. The activity is registered on AppEventBus only between
 * onStart and onStop.
 */
package com.norletix.apps.fabby.ui;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.norletix.apps.fabby.analytic.Analytic;
import com.fabbyhair.android.R;

import org.greenrobot.eventbus.Subscribe;

import java.io.File;

import unnamed.AppEventBus;
import unnamed.AppUtils;
import unnamed.AspectRatioImageView;
import unnamed.AspectRatioVideoView;
import unnamed.FragmentHostActivity;
import unnamed.KeyboardLayoutHost;
import unnamed.LoopingPlayerListener;
import unnamed.RateDialogFragment;
import unnamed.RenderEngineManager;
import unnamed.ResultEvent;
import unnamed.ShareFinishClickListener;
import unnamed.ShareFragment;
import unnamed.ShareHost;
import unnamed.Subscriber;

public class ShareActivity extends FragmentHostActivity implements ShareHost, View.OnClickListener, Subscriber {
    private KeyboardLayoutHost layoutController;
    private File mediaFile;
    private String mimeType;
    /**
     * Taken from the render engine on first creation and restored from saved state afterwards, so
     * a recreated screen keeps the same preview shape. It falls back to 0.0 if the saved key is
     * missing.
     */
    private float previewAspectRatio;
    /**
     * Video position in milliseconds. It is updated in onPause and saved with the instance state,
     * and it is 0 until the first pause.
     */
    private int playbackPosition;
    private AspectRatioVideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            this.previewAspectRatio = RenderEngineManager.getEngineScale();
        } else {
            this.previewAspectRatio = savedInstanceState.getFloat("state-preview-aspect-ratio", 0.0f);
            this.playbackPosition = savedInstanceState.getInt("state-playback-position", 0);
        }
        String mediaFilePath = getIntent().getStringExtra("extra.media_file_path");
        this.mimeType = getIntent().getStringExtra("extra.media_file_mime_type");
        // ProcessActivity sends both extras only when both are non-null. A start without either
        // extra fails here, before any view is built.
        if (mediaFilePath == null || this.mimeType == null) {
            throw new IllegalStateException("File to share and its mime type are required.");
        }
        this.mediaFile = new File(mediaFilePath);
        setContentView(R.layout.activity_share);
        Bundle fragmentArgs = getIntent().getExtras();
        String tag = AppUtils.getSimpleClassName(ShareFragment.class);
        Fragment fragment = null;
        // If reflective creation throws, fragment stays null and the transaction below is skipped,
        // while the preview is still built.
        try {
            fragment = (Fragment) ShareFragment.class.newInstance();
            fragment.setArguments(fragmentArgs);
        } catch (InstantiationException | IllegalAccessException e) {
            // the controls fragment is then left out
        }
        if (fragment != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.shareControls, fragment, tag);
            transaction.setTransition(FragmentTransaction.TRANSIT_NONE);
            transaction.commit();
        }
        findViewById(R.id.buttonCancel).setOnClickListener(new ShareFinishClickListener(this));
        FrameLayout.LayoutParams previewLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        previewLayoutParams.gravity = Gravity.CENTER;
        // The prefix test sends a type such as video/mp4 to the video view; every other type, such
        // as image/jpeg, goes to the image view.
        if (this.mimeType.startsWith("video")) {
            // The view is sized by the stored aspect ratio and inserted at index 0 of
            // sharePreview, so it sits below that container's other children.
            this.videoView = new AspectRatioVideoView(this, this.previewAspectRatio);
            this.videoView.setLayoutParams(previewLayoutParams);
            ((ViewGroup) findViewById(R.id.sharePreview)).addView(this.videoView, 0);
            this.videoView.setOnPreparedListener(new LoopingPlayerListener());
            this.videoView.setVideoURI(Uri.fromFile(this.mediaFile));
            this.videoView.start();
        } else {
            AspectRatioImageView previewImageView = new AspectRatioImageView(this, this.previewAspectRatio);
            previewImageView.setLayoutParams(previewLayoutParams);
            ((ViewGroup) findViewById(R.id.sharePreview)).addView(previewImageView, 0);
            // CENTER_CROP fills the ratio-constrained view and crops the overflow instead of
            // letterboxing.
            previewImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            previewImageView.setImageURI(Uri.fromFile(this.mediaFile));
        }
        // The root, preview and controls views go to KeyboardLayoutHost. The attach call here
        // pairs with detach in onDestroy.
        this.layoutController = new KeyboardLayoutHost(findViewById(R.id.shareRoot), findViewById(R.id.sharePreview), findViewById(R.id.shareControls));
        this.layoutController.attach();
        findViewById(R.id.buttonSettings).setOnClickListener(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Analytic.INSTANCE.initFirebase(this);
        Analytic.INSTANCE.screenTracker.trackScreenView("result");
        // Because registration lasts from onStart to onStop, a ResultEvent posted while the screen
        // is stopped is not delivered here.
        AppEventBus.DEFAULT.register((Subscriber) this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (this.videoView != null) {
            // Resumes from the position stored in onPause or saved state. The position is 0 on the
            // first resume.
            this.videoView.seekTo(this.playbackPosition);
            this.videoView.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (this.videoView != null) {
            // The position is read before pausing so that onResume can seek back to it; for
            // example, a pause at 3200 ms resumes at 3200 ms.
            this.playbackPosition = this.videoView.getCurrentPosition();
            this.videoView.pause();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putFloat("state-preview-aspect-ratio", this.previewAspectRatio);
        outState.putInt("state-playback-position", this.playbackPosition);
    }

    @Override
    protected void onStop() {
        super.onStop();
        AppEventBus.DEFAULT.unregister((Subscriber) this);
        Analytic.INSTANCE.reset();
        Analytic.INSTANCE.screenTracker.trackScreenExit("result");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // stopPlayback ends the video once the screen is destroyed. For images, videoView stays
        // null and nothing is done.
        this.layoutController.detach();
        if (this.videoView != null) {
            this.videoView.stopPlayback();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.buttonSettings) {
            AppUtils.startSettingsActivity(this);
        }
    }

    @Subscribe
    public void onEvent(ResultEvent event) {
        RateDialogFragment.show(getSupportFragmentManager());
    }

    @Override
    public final File getExportFile() {
        return this.mediaFile;
    }

    @Override
    public final String getMimeType() {
        return this.mimeType;
    }
}
