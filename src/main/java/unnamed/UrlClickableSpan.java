/*
 * A clickable text span that opens its url through AppUtils.openUrl and underlines the text in its
 * current color.
 */
package unnamed;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public final class UrlClickableSpan extends ClickableSpan {

    private final String url;

    public UrlClickableSpan(String url) {
        this.url = url;
    }

    @Override
    public final void onClick(View view) {
        AppUtils.openUrl(view.getContext(), url);
    }

    @Override
    public final void updateDrawState(TextPaint ds) {
        // Saved before super.updateDrawState sets the link color, then restored.
        int color = ds.getColor();
        super.updateDrawState(ds);
        ds.setColor(color);
        ds.setUnderlineText(true);
    }

}
