/*
 * Observes an export result made of a file and a MIME type and hands it back to the
 * ExportActivity. A complete pair is packed into a Bundle for sendResult, and anything else
 * cancels.
 */
package unnamed;

import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.support.v4.util.Pair;

import com.norletix.apps.fabby.ui.ExportActivity;

import java.io.File;
import java.io.Serializable;

public final class ExportResultCallback implements Observer<Pair<File, String>> {

  private final ExportActivity activity;

  public ExportResultCallback(ExportActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onChanged(Pair<File, String> result) {
    Pair<File, String> resultPair = result;
    // A null pair, or either half missing, counts as a cancelled export rather than an error.
    if (resultPair == null || resultPair.first == null || resultPair.second == null) {
      activity.onCancelled();
    } else {
      Bundle data = new Bundle();
      // File implements Serializable, so this cast always succeeds; receivers read the keys file
      // and mime-type.
      data.putSerializable("file", (Serializable) resultPair.first);
      data.putString("mime-type", resultPair.second);
      activity.sendResult(data);
    }
  }
}
