/*
 * Opens a mail composer for feedback from the rating dialog. The subject carries the rating, and
 * the body carries the OS level, package, version and install time. It then logs the outcome and
 * dismisses the dialog.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.format.DateUtils;
import android.view.View;

import com.norletix.apps.fabby.analytic.Analytic;
import com.fabbyhair.android.R;

import java.util.HashMap;

@SuppressWarnings("ConstantConditions")
final class RateEmailListener implements View.OnClickListener {

    private final RateDialogFragment dialog;

    RateEmailListener(RateDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        final Context context = dialog.getActivity();
        long installTimestamp = 0;
        // Stays empty if the package lookup fails, so the body then has no install line.
        String installTime = "";
        try {
            installTimestamp = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
            installTime = DateUtils.formatDateTime(context, installTimestamp, 0);
            installTime = "Install Time : " + installTime + "\n";
        } catch (PackageManager.NameNotFoundException ignored) {
        }

        final Intent intent = AppUtils.createMailIntent(
                "feedback@app.example",
                dialog.getString(R.string.rating_just_rated) + ": " + dialog.rating,
                "OS : Android " + Build.VERSION.SDK_INT
                        + "\nVersion : " + "com.fabbyhair.android" + " " + "1.2.8.2" + "\n"
                        + installTime + "\n");
        // Counts as a success when startActivity does not throw; the app is marked rated only in
        // that case.
        boolean success = true;
        try {
            dialog.startActivity(intent);
            AppPreferences.setRated(context, success);
        } catch (Exception ignored) {
            success = false;
        }

        final AnalyticsTracker screenTracker = Analytic.INSTANCE.screenTracker;
        screenTracker.sendEvent("rateapp_gomail", success ? "yes" : "no", 1);

        final HashMap<String, String> params = new HashMap<>(1);
        // The map always sends result 1; only the sendEvent label above distinguishes yes from no.
        params.put("result", Integer.toString(1));
        screenTracker.analytics.logEvent("rateapp_gomail", params);

        // Dismissed whether or not the mail app opened.
        dialog.dismiss();
    }
}
