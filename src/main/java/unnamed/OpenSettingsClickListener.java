/*
 * Opens the app's settings screen, using the clicked view's context to build the intent through
 * AppUtils and start it.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;

final class OpenSettingsClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View v) {
        Context ctx = v.getContext();
        Intent intent = AppUtils.createAppSettingsIntent(ctx);
        ctx.startActivity(intent);
    }

}
