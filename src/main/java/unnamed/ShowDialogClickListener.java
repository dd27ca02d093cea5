package unnamed;

import android.preference.Preference;

public final class ShowDialogClickListener implements Preference.OnPreferenceClickListener {
    private final PreferenceOwner owner;

    public ShowDialogClickListener(PreferenceOwner owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        // Returning true marks the preference click as handled.
        this.owner.getDialog().show();
        return true;
    }
}
