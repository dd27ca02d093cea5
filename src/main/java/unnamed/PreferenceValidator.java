package unnamed;

import android.preference.PreferenceFragment;

/**
 * Accepts a new preference value only while the settings fragment is attached to its activity and
 * the value has the switch's type.
 */
public final class PreferenceValidator {
    private final PreferenceFragment fragment;

    public PreferenceValidator(PreferenceFragment fragment) {
        this.fragment = fragment;
    }

    /** True when the value may be stored. */
    public boolean isValid(Object value) {
        return fragment.getActivity() != null && value instanceof Boolean;
    }
}
