package com.norletix.apps.fabby.ui;

import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.view.MenuItem;

import java.util.List;

import android.support.v7.app.ActionBar;
import unnamed.DelegatePreferenceActivity;
import unnamed.ShowGeneralPreferenceTask;

public class ConfigurationActivity extends DelegatePreferenceActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActionBar actionBar = super.getDelegate().getSupportActionBar();
        if(actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // onCreate runs on the UI thread, so runOnUiThread executes the task immediately.
        showGeneralSettings();
    }

    public final void showGeneralSettings() {
        ShowGeneralPreferenceTask task = new ShowGeneralPreferenceTask(this);
        runOnUiThread(task);
    }

    @Override
    public boolean onIsMultiPane() {
        // Two panes only on the xlarge size class, value 4. Large and smaller screens get one
        // pane.
        int size = (getResources().getConfiguration().screenLayout
      & Configuration.SCREENLAYOUT_SIZE_MASK);
        return size >= 4;
    }

    @Override
    public void onBuildHeaders(List<PreferenceActivity.Header> target) {
    }

    /**
     * Only these two fragment classes may be opened through this activity's intent; any other name
     * is rejected.
     */
    protected boolean isValidFragment(String fragmentName) {
        return PreferenceFragment.class.getName().equals(fragmentName)
               || ConfigurationActivity$GeneralPreferenceFragment.class.getName().equals(fragmentName);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Up behaves like Back here: it finishes instead of navigating.
        if(id == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }
}
