/*
 * Inflates the camera control bar and routes its button clicks to a PhotoCaptureListener. A layout
 * attribute picks the mode: mode 1 hides the capture button and pins the gallery button to the top
 * centre, and any other value keeps capture active. The gallery thumbnail is loaded by a
 * ThumbnailLoadTask at construction and again on each ThumbnailChangedEvent, and a
 * PermissionsGrantedEvent hides the permissions panel. Both events arrive only while the view is
 * attached, since registration on AppEventBus.DEFAULT follows attach and detach.
 */
package com.norletix.apps.fabby.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.fabbyhair.android.R;

import unnamed.ActivityStartClickListener;
import unnamed.AppEventBus;
import unnamed.PermissionsGrantedEvent;
import unnamed.PhotoCaptureListener;
import unnamed.ResourceIds;
import unnamed.ThumbnailChangedEvent;
import unnamed.ThumbnailLoadTask;
import unnamed.Subscriber;

import org.greenrobot.eventbus.Subscribe;

public class CameraControlsLayout extends FrameLayout implements View.OnClickListener, Subscriber {

  public PhotoCaptureListener listener;

  public ImageView galleryView;

  private ImageView takePictureView, changeCameraView;

  public View permissionsPanel;

  private int mode;

  public CameraControlsLayout(Context context, AttributeSet attributeSet) {
    super(context, attributeSet);
    inflate(context, R.layout.view_camera_controls, this);
    TypedArray styledAttributes = context.getTheme()
        .obtainStyledAttributes(attributeSet, ResourceIds.PRIMARY_IDS, 0, 0);
    // Falls back to 2 when the attribute is absent; only the value 1 is treated specially below.
    mode = styledAttributes.getInteger(ResourceIds.NONE, 2);
    // The attribute has to be read before recycle, after which the TypedArray may be reused.
    styledAttributes.recycle();
    takePictureView = findViewById(R.id.takePictureImageView);
    changeCameraView = findViewById(R.id.changeCameraImageView);
    galleryView = findViewById(R.id.galleryImageView);
    permissionsPanel = findViewById(R.id.permissionsPanel);
    // Only the settings button inside the panel gets a listener; the panel stays visible until
    // hidePermissionsPanel runs.
    permissionsPanel.findViewById(R.id.btn_open_settings)
        .setOnClickListener(new ActivityStartClickListener());
    int resId;
    // The cast relies on the gallery view sitting directly in a FrameLayout in the inflated
    // layout, since gravity and margins are set as FrameLayout params.
    FrameLayout.LayoutParams params = (LayoutParams) galleryView.getLayoutParams();
    if (1 == mode) {
      takePictureView.setVisibility(View.GONE);
      resId = R.dimen.gallery_button_margin_bottom_mode_live;
      params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
    } else {
      // In mode 1 the capture button never gets this listener, so it stays inert even if it is
      // made visible again.
      takePictureView.setOnClickListener(this);
      resId = R.dimen.gallery_button_margin_bottom_mode_photo;
    }
    params.bottomMargin = getResources().getDimensionPixelSize(resId);
    // Reassigning the params is what makes the changed gravity and margin take effect.
    galleryView.setLayoutParams(params);
    changeCameraView.setOnClickListener(this);
    galleryView.setOnClickListener(this);
    // The first load starts in the constructor, before the view is attached and registered for
    // events.
    new ThumbnailLoadTask(this).execute(getContext());
  }

  public final void hidePermissionsPanel() {
    permissionsPanel.setVisibility(View.GONE);
  }

  @Override public void onClick(View view) {
    // Each button calls one listener method: capture calls onTakePictureClicked, change camera calls
    // onSwitchCameraClicked, and gallery calls onGalleryClicked. With no listener set, clicks do
    // nothing.
    switch (view.getId()) {
      case R.id.takePictureImageView:
        if (null != listener) {
          listener.onTakePictureClicked();
        }
        break;
      case R.id.changeCameraImageView:
        if (null != listener) {
          listener.onSwitchCameraClicked();
        }
        break;
      case R.id.galleryImageView:
        if (null != listener) {
          listener.onGalleryClicked();
        }
        break;
    }
  }

  @Override protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    AppEventBus.DEFAULT.register(this);
  }

  @Override protected void onDetachedFromWindow() {
    // Unregistering on detach stops events from reaching a view that has left the window.
    AppEventBus.DEFAULT.unregister(this);
    super.onDetachedFromWindow();
  }

  @Subscribe public void onEvent(PermissionsGrantedEvent event) {
    hidePermissionsPanel();
  }

  @Subscribe public void onEvent(ThumbnailChangedEvent event) {
    // Each event starts a fresh task; earlier tasks are not cancelled here.
    new ThumbnailLoadTask(this).execute(getContext());
  }
}
