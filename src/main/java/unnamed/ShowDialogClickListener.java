/*
 * Preference click handler that builds a new dialog from the stored builder on every click and
 * shows it, returning true to mark the click handled.
 */
package unnamed;

import android.preference.Preference;
import android.support.v7.app.AlertDialog;

public final class ShowDialogClickListener implements Preference.OnPreferenceClickListener {
    private final AlertDialog.Builder owner;

    public ShowDialogClickListener(AlertDialog.Builder owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        this.owner.create().show();
        return true;
    }
}
