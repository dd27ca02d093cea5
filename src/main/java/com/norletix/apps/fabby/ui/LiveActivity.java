/*
 * Hosts the live camera fragment in the main layout and applies edge-to-edge setup to the
 * container on every creation. The fragment is added only on first creation, together with a
 * remote config fetch. Analytics report this screen under the "photo" name, the same as
 * PhotoActivity.
 */
package com.norletix.apps.fabby.ui;

import android.os.Bundle;
import android.view.ViewGroup;

import com.norletix.apps.fabby.analytic.Analytic;
import com.fabbyhair.android.R;

import unnamed.AppStartup;
import android.support.v7.app.AppCompatActivity;
import unnamed.CameraLiveFragment;
import unnamed.AppPreferences;

public class LiveActivity extends AppCompatActivity {
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_main);

        if(savedInstanceState == null) {
            CameraLiveFragment cameraFragment = new CameraLiveFragment();
            this.getSupportFragmentManager().beginTransaction().replace(R.id.container, cameraFragment, null).commit();
            AppStartup.fetchRemoteConfig(this);
        }

        // Runs on every creation because the container view is rebuilt each time.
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
