/*
 * Called with a ShareButton and the Intent to share from it.
 */
package unnamed;

import android.content.Intent;

import com.norletix.apps.fabby.ui.widget.ShareButton;

public interface ShareIntentHandler {

    void onShare(ShareButton button, Intent intent);

}
