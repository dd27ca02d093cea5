/*
 * Checks the device's country code against the comma-separated list in remote config off the main
 * thread. Back on the main thread, it hands the verdict to the privacy screen and shows its
 * content, unless the screen is gone or finishing.
 */
package com.norletix.apps.fabby.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.lang.ref.WeakReference;
import java.util.Locale;

/**
 * Start-up task of the privacy screen: finds the user's country and whether photo sharing is
 * allowed there (the remote config key "blacklisted_countries", comma-separated ISO codes), then
 * shows the screen's content.
 */
final class InitTask extends AsyncTask<Void, Void, Boolean> {

    static final String KEY_BLACKLISTED_COUNTRIES = "blacklisted_countries";

    private final WeakReference<PrivacyActivity> activityRef;
    /**
     * Read in the constructor, on the calling thread, so the background step never needs the
     * activity.
     */
    private final Context appContext;

    InitTask(PrivacyActivity activity) {
        this.activityRef = new WeakReference<>(activity);
        this.appContext = activity.getApplicationContext();
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        String country = countryCode(appContext);
        String blacklist = FirebaseRemoteConfig.getInstance().getString(KEY_BLACKLISTED_COUNTRIES);
        // Example: list "us,,DE" with country "de" splits into "us", "" and "DE"; the blank piece
        // is skipped and "DE" matches ignoring case, giving false. An empty list yields one blank
        // piece, so the result is true.
        for (String code : blacklist.split(",")) {
            // The blank check keeps an empty country code, possible from the locale fallback, from
            // matching an empty piece.
            if (!code.trim().isEmpty() && code.trim().equalsIgnoreCase(country)) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected void onPostExecute(Boolean allowed) {
        PrivacyActivity activity = activityRef.get();
        // The result is dropped when the activity has been collected or is finishing.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.countryAllowed = allowed;
        activity.showContent();
    }

    /** The SIM's country, else the network's, else the locale's. */
    private static String countryCode(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            if (!TextUtils.isEmpty(tm.getSimCountryIso())) {
                return tm.getSimCountryIso();
            }
            if (!TextUtils.isEmpty(tm.getNetworkCountryIso())) {
                return tm.getNetworkCountryIso();
            }
        }
        return Locale.getDefault().getCountry();
    }
}
