/*
 * Shows the settings menu, with one click handler that dispatches on the clicked view's id. Cancel
 * closes the screen, two buttons open other app screens through AppUtils, and three open web
 * addresses held in string resources. A long press on the root layout goes to
 * SettingsLongClickListener.
 */
package com.norletix.apps.fabby.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.norletix.apps.fabby.analytic.Analytic;
import com.fabbyhair.android.R;

import unnamed.AppUtils;
import unnamed.FragmentHostActivity;
import unnamed.SettingsLongClickListener;

public class SettingsActivity extends FragmentHostActivity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        findViewById(R.id.buttonCancel).setOnClickListener(this);
        findViewById(R.id.acknowledgementsButton).setOnClickListener(this);
        findViewById(R.id.configurationButton).setOnClickListener(this);
        findViewById(R.id.instagramButton).setOnClickListener(this);
        findViewById(R.id.privacyButton).setOnClickListener(this);
        findViewById(R.id.termsButton).setOnClickListener(this);
        // All six buttons above share this activity as their click listener; only the root layout
        // takes long presses.
        findViewById(R.id.rootLayout).setOnLongClickListener(new SettingsLongClickListener(this));
    }

    @Override
    protected void onStart() {
        // Analytics are initialised and the menu view is logged on start. onStop resets analytics
        // and logs the exit.
        super.onStart();
        Analytic.INSTANCE.initFirebase(this);
        Analytic.INSTANCE.screenTracker.trackScreenView("menu");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Analytic.INSTANCE.reset();
        Analytic.INSTANCE.screenTracker.trackScreenExit("menu");
    }

    @Override
    public void onClick(View v) {
        // A view with none of these ids does nothing. The instagram_url string is opened with a
        // plain ACTION_VIEW intent, while the privacy and terms pages go through AppUtils.openUrl.
        if (v.getId() == R.id.buttonCancel) {
            finish();
        } else if (v.getId() == R.id.acknowledgementsButton) {
            AppUtils.startAcknowledgementsActivity(this);
        } else if (v.getId() == R.id.configurationButton) {
            AppUtils.startConfigurationActivity(this);
        } else if (v.getId() == R.id.instagramButton) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.instagram_url))));
        } else if (v.getId() == R.id.privacyButton) {
            AppUtils.openUrl(this, getString(R.string.https___www_norletix_com_privacy_en));
        } else if (v.getId() == R.id.termsButton) {
            AppUtils.openUrl(this, getString(R.string.https___www_norletix_com_terms_en));
        }
    }
}
