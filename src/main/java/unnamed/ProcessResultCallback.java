/*
 * Maps a processing result, a pair of status code and Bundle, onto the ProcessActivity. Status 0
 * sends the bundle as the result, and any other status or a missing pair cancels.
 */
package unnamed;

import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.support.v4.util.Pair;

import com.norletix.apps.fabby.ui.ProcessActivity;
import com.fabbyhair.android.R;

public final class ProcessResultCallback implements Observer {

  private final ProcessActivity activity;

  public ProcessResultCallback(ProcessActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onChanged(Object result) {
    Pair resultPair = (Pair) result;
    if (resultPair == null || resultPair.first == null) {
      activity.onCancelled();
    } else if (((Integer) resultPair.first) == 0) {
      activity.sendResult((Bundle) resultPair.second);
    } else {
      // 101: no face was found in the image.
      if (101 == (Integer) resultPair.first) {
        ProcessActivity activity = this.activity;
        AppUtils.showToast(activity, activity.getString(R.string.app_error_face_not_found), 1500L);
      }
      activity.onCancelled();
    }
  }
}
