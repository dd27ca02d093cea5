package unnamed;

import android.os.Bundle;

import com.norletix.apps.fabby.ui.ExportActivity;

import java.io.Serializable;

public final class ExportResultCallback implements ResultCallback {

  private final ExportActivity activity;

  public ExportResultCallback(ExportActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onResult(Object result) {
    Pair2 resultPair = (Pair2) result;
    // A null pair, file or MIME type counts as cancellation.
    if (resultPair == null || resultPair.first == null || resultPair.second == null) {
      activity.onCancelled();
    } else {
      Bundle data = new Bundle();
      // first must be Serializable, or this cast throws.
      data.putSerializable("file", (Serializable) resultPair.first);
      data.putString("mime-type", (String) resultPair.second);
      activity.sendResult(data);
    }
  }
}
