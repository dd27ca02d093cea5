/*
 * Cancel-button handler for the rating dialog: it logs a cancel action and dismisses the dialog
 * without marking the app as rated.
 */
package unnamed;

import android.view.View;

import com.norletix.apps.fabby.analytic.Analytic;

final class RateCancelListener implements View.OnClickListener {

    private final RateDialogFragment dialog;

    RateCancelListener(RateDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Analytic.INSTANCE.screenTracker.trackAction("rateapp_cancel");
        dialog.dismiss();
    }
}
