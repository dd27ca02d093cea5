/*
 * Starts the activity for the intent that AppUtils.createAppSettingsIntent builds, using the
 * clicked view's context, on each click.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;

public final class ActivityStartClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View view) {
        Context context = view.getContext();
        Intent intent = AppUtils.createAppSettingsIntent(context);
        context.startActivity(intent);
    }

}
