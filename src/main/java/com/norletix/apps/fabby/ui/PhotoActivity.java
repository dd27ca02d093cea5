/*
 * Hosts a camera fragment in the main layout, choosing the implementation by platform level. It
 * fetches remote config only on first creation and applies edge-to-edge setup on every creation.
 * Screen analytics start in onStart and end in onStop under the "photo" name.
 */
package com.norletix.apps.fabby.ui;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;

import com.norletix.apps.fabby.analytic.Analytic;
import com.fabbyhair.android.R;

import unnamed.AppStartup;
import unnamed.CameraBaseFragment;
import unnamed.CameraFragment;
import unnamed.AppPreferences;
import unnamed.PhotoCameraFragment;

public class PhotoActivity extends AppCompatActivity {
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_main);
        CameraBaseFragment cameraFragment;
        if(savedInstanceState == null) {
            // API 22 and above get CameraFragment, and older devices get PhotoCameraFragment; for
            // example, an API 21 device uses PhotoCameraFragment.
            if(Build.VERSION.SDK_INT >= 22) {
                cameraFragment = new CameraFragment();
            } else {
                cameraFragment = new PhotoCameraFragment();
            }

            // Skipped after recreation, when the fragment manager restores the existing fragment.
            this.getSupportFragmentManager().beginTransaction().replace(R.id.container, cameraFragment, null).commit();
        }

        if(savedInstanceState == null) {
            AppStartup.fetchRemoteConfig(this);
        }

        AppPreferences.setupEdgeToEdge((ViewGroup)this.findViewById(R.id.container));
    }

    protected void onStart() {
        super.onStart();
        Analytic.INSTANCE.initFirebase(this);
        Analytic.INSTANCE.screenTracker.trackScreenView("photo");
    }

    protected void onStop() {
        super.onStop();
        Analytic.INSTANCE.reset();
        Analytic.INSTANCE.screenTracker.trackScreenExit("photo");
    }
}
