/*
 * Forwards each result code and Bundle sent to this ResultReceiver into the LoadRequest's LiveData
 * as a Pair.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.support.v4.util.Pair;

final class LoaderResultReceiver extends ResultReceiver {
  private final LoadRequest holder;

  LoaderResultReceiver(Handler handler, LoadRequest holder) {
    super(null);
    this.holder = holder;
  }

  @Override
  protected final void onReceiveResult(int code, Bundle data) {
    // With no Handler, this runs on the sender's thread, so postValue rather than setValue is
    // used.
    holder.results.postValue(new Pair<>(Integer.valueOf(code), data));
  }
}
