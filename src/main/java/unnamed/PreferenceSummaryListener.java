package unnamed;

import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.SwitchPreference;

/**
 * Sets the summary of a preference based on its value if using a ListPreference or
 * toggles the checkbox for the SwitchPreference.
 */
public final class PreferenceSummaryListener
    implements Preference.OnPreferenceChangeListener {

  /**
   * Used only when updatePreferenceSummary is called with validation on.
   */
  private PreferenceValidator validator;

  public PreferenceSummaryListener(PreferenceValidator paramValidator) {
    this.validator = paramValidator;
  }

  @Override
  public final boolean onPreferenceChange(Preference preference, Object value) {
    // Returning false here makes the framework drop the new value, so an invalid value is never
    // stored.
    return updatePreferenceSummary(preference, value, true);
  }

  /**
   * With validation on, an invalid value leaves the summary and checkbox untouched and returns
   * false.
   */
  public final boolean updatePreferenceSummary(
      Preference preference, Object value, boolean validate) {
    boolean result = true;
    if (validate) {
      result = this.validator.isValid(value);
    }
    if (result) {
      if (preference instanceof ListPreference) {
        // For list preferences, look up the correct display value in
        // the preference's 'entries' list.
        ListPreference listPreference = (ListPreference) preference;
        // A value not among the entry values gives -1, which clears the summary.
        int index = listPreference.findIndexOfValue(value.toString());

        // Set the summary to reflect the new value.
        preference.setSummary(index >= 0 ? listPreference.getEntries()[index] : null);
      } else if (preference instanceof SwitchPreference) {
        ((SwitchPreference) preference).setChecked((boolean) value);
      } else {
        // For other preferences, set the summary to the value's simple string representation.
        preference.setSummary(value.toString());
      }
    }
    return result;
  }
}
