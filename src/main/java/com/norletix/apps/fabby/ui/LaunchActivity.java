/*
 * Routing screen with no layout of its own. It opens the privacy screen until privacy is accepted,
 * otherwise the photo or live screen, and then finishes. Both paths share the launch-mode rule
 * through ActivityTypeListener.
 */
package com.norletix.apps.fabby.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import unnamed.ActivityTypeListener;
import unnamed.ActivityTypeSelector;
import unnamed.CameraSupport;
import unnamed.AppPreferences;
import unnamed.FlagToggle;

public class LaunchActivity extends AppCompatActivity {
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = null;
        Class activityClass = null;
        if(!AppPreferences.hasAcceptedPrivacy(this)) {
            FlagToggle toggle = new FlagToggle();
            this.chooseNextScreen(toggle);
            extras = new Bundle();
            // Before acceptance, the privacy screen only learns through this extra whether live
            // preview would be chosen.
            extras.putBoolean("extra-is-live-preview", toggle.enabled);
            activityClass = PrivacyActivity.class;
        } else {
            ActivityTypeSelector typeSelector = new ActivityTypeSelector();
            this.chooseNextScreen(typeSelector);
            activityClass = typeSelector.activityClass;
        }

        Intent intent = new Intent(this, activityClass);
        if(extras != null) {
            intent.putExtras(extras);
        }

        this.startActivity(intent);
        // Finishing keeps this routing screen out of the back stack.
        this.finish();
    }

    private final void chooseNextScreen(ActivityTypeListener chooser) {
        // Mode 1 always selects photo; modes 2 to 4 select live when the camera is supported and
        // photo otherwise; any other value throws.
        int mode = AppPreferences.getLaunchMode(this);
        switch(mode) {
            case 1:
                chooser.selectPhoto();
                break;
            case 2:
            case 3:
            case 4:
                if(CameraSupport.isSupported(this)) {
                    chooser.selectLive();
                } else {
                    chooser.selectPhoto();
                }
                break;
            default:
                throw new IllegalStateException("Unexpected launch mode is configured: " + mode);
        }

    }
}
