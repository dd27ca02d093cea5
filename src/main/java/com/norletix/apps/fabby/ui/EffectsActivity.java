/*
 * Effects preview screen. A render surface scaled by the engine sits beneath top and middle
 * control overlays, which event-bus messages fade in and out, while Cancel, Share and Save buttons
 * decide the outcome. The activity acquires a render mode in onStart and releases it in onStop,
 * and it finishes at once if acquiring returns a positive value. Share runs an export directly,
 * Save first needs storage permission, and an OK result for request 101 ends in a toast and an
 * analytics record.
 */
package com.norletix.apps.fabby.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.norletix.apps.fabby.analytic.Analytic;
import com.fabbyhair.android.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AnalyticsPrefs;
import unnamed.AnalyticsTracker;
import unnamed.AppEventBus;
import unnamed.AppUtils;
import unnamed.AspectRatioSurfaceView;
import unnamed.CallbackTarget;
import unnamed.EffectsButtonClickListener;
import unnamed.EffectsFragment;
import unnamed.EffectsPermissions;
import unnamed.EffectsStoragePermissionCallback;
import unnamed.ExportRunnable;
import unnamed.FragmentHostActivity;
import unnamed.HideAllControlsEvent;
import unnamed.HideMiddleControlsEvent;
import unnamed.MutableFlag;
import unnamed.PermissionRequester;
import unnamed.RenderEngineManager;
import unnamed.RenderFlags;
import unnamed.ShowAllControlsEvent;
import unnamed.SoundPlayer;
import unnamed.Subscriber;
import unnamed.SurfaceCallback;

public class EffectsActivity extends FragmentHostActivity implements View.OnClickListener, Subscriber {
    public static final String TAG = EffectsActivity.class.getSimpleName();
    public SoundPlayer soundPlayer;
    public PermissionRequester permissionHelper;
    /**
     * Save export waiting for storage permission; set only when Save finds the permission missing.
     */
    public Runnable pendingAction;
    private SurfaceHolder.Callback surfaceCallback;
    private View topControls;
    private View middleControls;

    public EffectsActivity() {
        // One surface callback per activity, attached to the preview surface in onCreate.
        this.surfaceCallback = new SurfaceCallback();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.soundPlayer = SoundPlayer.getInstance(this);
        EffectsPermissions permissions = new EffectsPermissions(this);
        // Storage permission handling under request code 102; onRequestPermissionsResult routes
        // results back to it.
        this.permissionHelper = new EffectsStoragePermissionCallback(this, this, permissions, 102);
        this.setContentView(R.layout.activity_effects);
        // Only on first creation: after recreation the fragment manager restores the effects
        // fragment, so adding it again would stack a duplicate.
        if(savedInstanceState == null) {
            FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction()
                    .add(R.id.controlsLayout, EffectsFragment.newInstance(2, 2), "effects");
            transaction.setTransition(FragmentTransaction.TRANSIT_NONE);
            transaction.commit();
        }

        this.topControls = this.findViewById(R.id.topControlsContainer);
        this.middleControls = this.findViewById(R.id.middleControlsContainer);
        this.findViewById(R.id.buttonCancel).setOnClickListener(this);
        this.findViewById(R.id.buttonShare).setOnClickListener(this);
        this.findViewById(R.id.buttonSave).setOnClickListener(this);
        // Built in code on every creation, unlike the restored fragment, and sized by the render
        // engine's scale.
        AspectRatioSurfaceView view = new AspectRatioSurfaceView(this, RenderEngineManager.getEngineScale());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        view.setLayoutParams(params);
        ViewGroup viewGroup = (ViewGroup) this.findViewById(R.id.previewLayout);
        // Index 0 places the surface beneath previewLayout's existing children, so those draw over
        // it.
        viewGroup.addView(view, 0);
        view.getHolder().addCallback(this.surfaceCallback);
        view.setOnClickListener(new EffectsButtonClickListener(this));
    }

    /**
     * Bus handlers run on the main thread because they animate views.
     */
    @Subscribe(
        threadMode = ThreadMode.MAIN
    )
    public void onEvent(HideAllControlsEvent t) {
        AppUtils.fadeOut(this.topControls);
        AppUtils.fadeOut(this.middleControls);
    }

    @Subscribe(
        threadMode = ThreadMode.MAIN
    )
    public void onEvent(HideMiddleControlsEvent t) {
        AppUtils.fadeOut(this.middleControls);
    }

    @Subscribe(
        threadMode = ThreadMode.MAIN
    )
    public void onEvent(ShowAllControlsEvent t) {
        AppUtils.fadeIn(this.topControls);
        AppUtils.fadeIn(this.middleControls);
        // Raises both containers over their siblings so they are not hidden once they reappear.
        this.topControls.bringToFront();
        this.middleControls.bringToFront();
    }

    @Subscribe(
        threadMode = ThreadMode.MAIN
    )
    public void onEvent(MutableFlag t) {
        if(t.enabled) {
            AppUtils.fadeIn(this.middleControls);
        } else {
            AppUtils.fadeOut(this.middleControls);
        }

    }

    protected void onStart() {
        super.onStart();
        // A positive result finishes the screen before it subscribes or reports analytics; zero or
        // less proceeds normally.
        if(RenderEngineManager.acquireRenderMode(1) > 0) {
            this.finish();
        } else {
            AppEventBus.DEFAULT.register((Subscriber) this);
            Analytic.INSTANCE.initFirebase(this);
            Analytic.INSTANCE.screenTracker.trackScreenView("effects");
        }

    }

    /**
     * Runs even when onStart finished early, so the render mode is released and the bus
     * unregistered in either case.
     */
    protected void onStop() {
        super.onStop();
        RenderEngineManager.releaseRenderMode();
        AppEventBus.DEFAULT.unregister((Subscriber) this);
        Analytic.INSTANCE.reset();
        Analytic.INSTANCE.screenTracker.trackScreenExit("effects");
    }

    /**
     * The permission helper handles results first, given the root view; only requests it does not
     * handle reach the superclass.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        View view = this.findViewById(R.id.rootLayout);
        if(!this.permissionHelper.handleResult(view, requestCode, permissions, grantResults)) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }

    /**
     * Share exports immediately. Save exports immediately only when storage permission is already
     * held; otherwise the export is parked in pendingAction and permission is requested.
     */
    private final void runSaveOrShare(boolean isShare) {
        Runnable runnable = new ExportRunnable(this, isShare);
        if(!isShare && !this.permissionHelper.hasPermissions()) {
            this.pendingAction = runnable;
            this.permissionHelper.requestPermissions();
        } else {
            runnable.run();
        }

    }

    /**
     * Static so it works from any context. It records a SAVE share event with "undef" as its
     * second value, shows a one-second toast, and finishes the callback after the same second.
     */
    public static void saveImage(Context context) {
        CallbackTarget callback = new CallbackTarget(context);
        callback.start();
        AnalyticsTracker tracker = Analytic.INSTANCE.screenTracker;
        AnalyticsPrefs ap = tracker.getPrefs(context);
        tracker.trackShare(RenderFlags.SAVE, "undef", ap);
        AppUtils.showToast(context, context.getString(R.string.saved), 1000L);
        callback.finishAfter(1000L);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 101 is handled here; every other code goes to the superclass.
        if(requestCode == 101) {
            // Any other result for request 101 is ignored.
            if(RESULT_OK == resultCode) {
                saveImage(this);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }

    }

    public void onClick(View v) {
        // Ids other than the three buttons fall through with no action.
        int id = v.getId();
        if(id == R.id.buttonSave) {
            this.runSaveOrShare(false);
        } else if(id == R.id.buttonShare) {
            this.runSaveOrShare(true);
        } else if(id == R.id.buttonCancel) {
            this.finish();
        }

    }
}
