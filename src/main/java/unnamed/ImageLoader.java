/*
 * Starts asynchronous frame or thumbnail requests and returns a Token that identifies the request.
 * Each load creates a LoadRequest and passes a result receiver that posts replies into the
 * request's LiveData. The request is then stored in the shared cache under its token.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.ResultReceiver;
import android.util.LruCache;

public final class ImageLoader {
  /**
   * With capacity 1, each put evicts the previous entry, so only the most recent token can still
   * be looked up.
   */
  public static final LruCache<Token, LoadRequest> cache = new LruCache<>(1);
  public final LoadRequest holder;

  public static int getCacheSize() {
    return RenderEngineManager.getEngine().getCacheSize();
  }

  public static int getDefaultSize() {
    return 100;
  }

  public ImageLoader(LoadRequest holder) {
    this.holder = holder;
  }

  public static Token load(Context context, boolean exportFrame) {
    LoadRequest loadRequest = new LoadRequest(exportFrame);
    FrameDispatcher.requestFrame(
        context, new LoaderResultReceiver(null, loadRequest), exportFrame);
    cache.put(loadRequest.token, loadRequest);
    return loadRequest.token;
  }

  public static Token loadFromUri(Context context, boolean exportFrame, Uri imageUri) {
    LoadRequest holder = new LoadRequest(exportFrame, imageUri);

    ResultReceiver thumbnailResultReceiver =
        new ThumbnailResultReceiver(null, holder);

    // The screen aspect ratio is taken from the given context.
    FrameDispatcher.buildFrameRequest(thumbnailResultReceiver,
            imageUri, Float.valueOf(AppUtils.getScreenAspectRatio(context)), exportFrame);

    cache.put(holder.token, holder);
    return holder.token;
  }
}
