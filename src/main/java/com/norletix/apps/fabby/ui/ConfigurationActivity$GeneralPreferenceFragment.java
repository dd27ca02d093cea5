package com.norletix.apps.fabby.ui;

import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.support.v7.app.AlertDialog;
import android.view.MenuItem;

import com.fabbyhair.android.R;

import java.lang.ref.WeakReference;

import unnamed.ContextUtils2;
import unnamed.DismissClickListener;
import unnamed.PreferenceSummaryListener;
import unnamed.PreferenceValidator;
import unnamed.ShowDialogClickListener;
import unnamed.SignOutClickListener;

/**
 * General settings: the watermark switch with a live summary, and a confirmation dialog for
 * deleting captures.
 */
public class ConfigurationActivity$GeneralPreferenceFragment extends PreferenceFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.addPreferencesFromResource(R.xml.pref_general);
        this.setHasOptionsMenu(true);

        // Both keys must exist in pref_general, or findPreference returns null and the next calls
        // throw.
        Preference isWatermarkEnabled = this.findPreference(this.getString(R.string.pref_is_watermark_enabled));
        Boolean isEnabled = ContextUtils2.isWatermarkEnabled(getActivity());
        PreferenceValidator validator = new PreferenceValidator(this);
        PreferenceSummaryListener bindPreferenceSummary = new PreferenceSummaryListener(validator);
        isWatermarkEnabled.setOnPreferenceChangeListener(bindPreferenceSummary);
        // The summary is filled once from the stored value; after that, the change listener keeps
        // it current.
        bindPreferenceSummary.updatePreferenceSummary(isWatermarkEnabled, isEnabled, false);
        Preference deletePrefs = this.findPreference(this.getString(R.string.pref_delete_captures));
        // Throws ClassCastException unless hosted by ConfigurationActivity. The weak reference
        // keeps the listener from holding the activity.
        WeakReference activityRef = new WeakReference((ConfigurationActivity)this.getActivity());
        // All dialog texts and listeners are set here, before the click listener takes the dialog.
        AlertDialog.Builder dialog = new AlertDialog.Builder(this.getActivity());
        dialog.setMessage(dialog.getContext().getText(R.string.are_you_sure__all_your_captures_will_be_deleted_from_fabby_server_));
        SignOutClickListener positiveListener = new SignOutClickListener(activityRef);
        dialog.setPositiveButton(dialog.getContext().getText(R.string.delete), positiveListener);
        DismissClickListener negativeListener = new DismissClickListener();
        dialog.setNegativeButton(dialog.getContext().getText(R.string.cancel), negativeListener);
        deletePrefs.setOnPreferenceClickListener((new ShowDialogClickListener(dialog)));
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Up opens a new ConfigurationActivity rather than finishing this one.
        if(id == android.R.id.home) {
            this.startActivity(new Intent(this.getActivity(), ConfigurationActivity.class));
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }
}
