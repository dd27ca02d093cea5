/*
 * A Picasso RequestHandler that turns URIs of the EffectUris.SCHEME scheme into effect icon
 * bitmaps. load reads the name, tab, width and height query parameters, hands them to
 * Effect.loadIcon and reports the bitmap as loaded from disk.
 */
package unnamed;

import android.graphics.Bitmap;
import android.net.Uri;

import com.norletix.core.ui.Effect;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestHandler;

public final class EffectIconRequestHandler extends RequestHandler {

    @Override
    public final boolean canHandleRequest(Request request) {
        // Handles only URIs whose scheme equals EffectUris.SCHEME.
        return request.uri.getScheme().equals(EffectUris.SCHEME);
    }

    @Override
    public final Result load(Request request, int networkPolicy) {
        Uri uri = request.uri;
        // Rejects a request that reaches load with another scheme, naming that scheme in the
        // message.
        if (!EffectUris.SCHEME.equals(uri.getScheme())) {
            String message = String.valueOf(uri.getScheme());
            throw new IllegalStateException(
                message.length() != 0
                    ? "Incorrect scheme: ".concat(message)
                    : new String("Incorrect scheme: "));
        } else {
            String name = uri.getQueryParameter("name");
            String tab = uri.getQueryParameter("tab");
            // width and height must be present decimal integers; a missing or non-numeric value
            // makes parseInt throw NumberFormatException.
            int width = Integer.parseInt(uri.getQueryParameter("width"));
            int height = Integer.parseInt(uri.getQueryParameter("height"));
            Bitmap result = Effect.loadIcon(tab, name, width, height);
            return new Result(result, Picasso.LoadedFrom.DISK);
        }
    }

}
