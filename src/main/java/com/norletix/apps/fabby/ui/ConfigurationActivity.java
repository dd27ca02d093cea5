/*
 * Settings screen that shows a single general preference page, with the up arrow finishing it. The
 * page binds the watermark preference to a summary listener. It makes the delete-captures entry
 * open a confirmation dialog whose delete button reaches this activity through a weak reference.
 * The multi-pane layout is reported only for extra-large screens.
 */
package com.norletix.apps.fabby.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.view.MenuItem;

import com.fabbyhair.android.R;

import java.lang.ref.WeakReference;
import java.util.List;

import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import unnamed.AppPreferences;
import unnamed.DelegatePreferenceActivity;
import unnamed.DeleteCapturesClickListener;
import unnamed.DismissClickListener;
import unnamed.PreferenceSummaryListener;
import unnamed.PreferenceValidator;
import unnamed.ShowDialogClickListener;
import unnamed.ShowGeneralPreferenceTask;

public class ConfigurationActivity extends DelegatePreferenceActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The support action bar may be absent, so the up arrow is enabled only when one exists.
        ActionBar actionBar = super.getDelegate().getSupportActionBar();
        if(actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        showGeneralSettings();
    }

    /**
     * Posts the page-showing task through runOnUiThread, which runs it immediately when already on
     * the UI thread, as it is when called from onCreate.
     */
    public final void showGeneralSettings() {
        ShowGeneralPreferenceTask task = new ShowGeneralPreferenceTask(this);
        runOnUiThread(task);
    }

    @Override
    public boolean onIsMultiPane() {
        // Masks out the screen size class. A large screen (3) stays single-pane, while extra-large
        // (4) or bigger turns multi-pane on.
        int size = (getResources().getConfiguration().screenLayout
      & Configuration.SCREENLAYOUT_SIZE_MASK);
        return size >= Configuration.SCREENLAYOUT_SIZE_XLARGE;
    }

    @Override
    public void onBuildHeaders(List<PreferenceActivity.Header> target) {
    }

    /**
     * PreferenceActivity asks this before instantiating a fragment named in an intent; only the
     * base class and the general page pass.
     */
    protected boolean isValidFragment(String fragmentName) {
        return PreferenceFragment.class.getName().equals(fragmentName)
               || GeneralPreferenceFragment.class.getName().equals(fragmentName);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if(id == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    public static class GeneralPreferenceFragment extends PreferenceFragment {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            this.addPreferencesFromResource(R.xml.pref_general);
            this.setHasOptionsMenu(true);

            // The same listener handles later changes and is also invoked once here with the
            // stored watermark value.
            Preference isWatermarkEnabled = this.findPreference(this.getString(R.string.pref_is_watermark_enabled));
            Boolean isEnabled = AppPreferences.isWatermarkEnabled(getActivity());
            PreferenceValidator validator = new PreferenceValidator(this);
            PreferenceSummaryListener bindPreferenceSummary = new PreferenceSummaryListener(validator);
            isWatermarkEnabled.setOnPreferenceChangeListener(bindPreferenceSummary);
            bindPreferenceSummary.updatePreferenceSummary(isWatermarkEnabled, isEnabled, false);
            Preference deletePrefs = this.findPreference(this.getString(R.string.pref_delete_captures));
            // The cast requires the host to be ConfigurationActivity; the weak reference lets the
            // delete action reach it without keeping it alive.
            WeakReference activityRef = new WeakReference((ConfigurationActivity)this.getActivity());
            AlertDialog.Builder dialog = new AlertDialog.Builder(this.getActivity());
            dialog.setMessage(dialog.getContext().getText(R.string.are_you_sure__all_your_captures_will_be_deleted_from_fabby_server_));
            DeleteCapturesClickListener positiveListener = new DeleteCapturesClickListener(activityRef);
            dialog.setPositiveButton(dialog.getContext().getText(R.string.delete), positiveListener);
            DismissClickListener negativeListener = new DismissClickListener();
            dialog.setNegativeButton(dialog.getContext().getText(R.string.cancel), negativeListener);
            // The dialog builder is prepared once here and handed to the click listener of the
            // delete entry.
            deletePrefs.setOnPreferenceClickListener((new ShowDialogClickListener(dialog)));
        }

        public boolean onOptionsItemSelected(MenuItem item) {
            int id = item.getItemId();
            if(id == android.R.id.home) {
                // Inside the fragment, up starts a new settings activity rather than finishing the
                // current one.
                this.startActivity(new Intent(this.getActivity(), ConfigurationActivity.class));
                return true;
            } else {
                return super.onOptionsItemSelected(item);
            }
        }
    }
}
