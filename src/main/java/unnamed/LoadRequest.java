/*
 * State of one load: a fresh Token that identifies it, a LiveData that receives (result code,
 * Bundle) pairs, and the exportFrame flag.
 */
package unnamed;

import android.arch.lifecycle.MutableLiveData;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.util.Pair;

public final class LoadRequest {
  public final Token token = new Token();
  public final MutableLiveData<Pair<Integer, Bundle>> results = new MutableLiveData<>();
  public final boolean exportFrame;

  LoadRequest(boolean exportFrame, Uri uri) {
    this.exportFrame = exportFrame;
  }

  LoadRequest(boolean exportFrame) {
    this(exportFrame, null);
  }
}
