/*
 * Opens the store page from the rating dialog. Only when that start succeeds is the app marked
 * rated and the action logged; the dialog is dismissed either way.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.norletix.apps.fabby.analytic.Analytic;

final class RateStoreListener implements View.OnClickListener {

    private final RateDialogFragment dialog;

    RateStoreListener(RateDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        final Intent intent = AppUtils.createOwnMarketIntent(dialog.getActivity());
        try {
            dialog.startActivity(intent);
            AppPreferences.setRated(dialog.getActivity(), true);
            Analytic.INSTANCE.screenTracker.trackAction("rateapp_gostore");
        } catch (Exception ignored) {
        }
        dialog.dismiss();
    }
}
