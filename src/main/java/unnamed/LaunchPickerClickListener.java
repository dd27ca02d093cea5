/*
 * Opens the image picker from the owner fragment with request code 1, so the result comes back to
 * that fragment's onActivityResult.
 */
package unnamed;

import android.view.View;

final class LaunchPickerClickListener implements View.OnClickListener {
    private final EffectsFragment owner;

    LaunchPickerClickListener(EffectsFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        this.owner.startActivityForResult(AppUtils.createPickImageIntent(), 1);
    }
}
