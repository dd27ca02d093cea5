package unnamed;

import android.net.Uri;
import android.os.Bundle;

public final class LoadRequest {
  public final Token token = new Token();
  public final ag<my<Integer, Bundle>> results = new ag<>();
  public final boolean flag;

  /**
   * Every request gets its own new Token, which ImageLoader uses as its cache key.
   */
  LoadRequest(boolean flag, Uri uri) {
    this.flag = flag;
  }

  LoadRequest(boolean flag) {
    this(flag, null);
  }
}
