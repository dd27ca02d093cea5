/*
 * Shows one effect in the effect list. bind mirrors the effect's selection into the item's
 * activated state and loads the thumbnail through Picasso from an effect URI that carries the
 * name, tab and icon size. In mode 1, a click on the item that is already selected goes to the
 * owner instead of snapping the list.
 */
package unnamed;

import android.content.res.Resources;
import android.net.Uri;
import android.view.View;

import com.norletix.core.ui.Effect;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.fabbyhair.android.R;

final class EffectHolder extends BaseEffectHolder<Effect> {
    private final EffectsFragment owner;

    EffectHolder(EffectsFragment owner, View view) {
        super(owner, view);
        this.owner = owner;
    }

    @Override
    protected final void onItemClick(View view) {
        // The activated state comes from the last bind, so this checks whether the clicked item is
        // the selected effect. In other modes, or for other items, the base class snaps the list
        // to the item.
        if (this.owner.mode == 1 && this.itemView.isActivated()) {
            this.owner.onSelectedEffectClicked();
        } else {
            super.onItemClick(view);
        }
    }

    @Override
    public final void bind(Effect item) {
        Effect effect = item;
        // setActivated is called only when the state actually differs.
        if (itemView.isActivated() != effect.isSelected()) {
            itemView.setActivated(effect.isSelected());
        }

        Resources resources = itemView.getContext().getResources();
        int width = resources.getDimensionPixelSize(R.dimen.effect_icon_width);
        int height = resources.getDimensionPixelSize(R.dimen.effect_icon_height);
        // The icon's pixel size is part of the query next to the effect's name and tab. For
        // example, a 96-pixel square icon adds width=96 and height=96.
        Uri uri = (new Uri.Builder()).scheme(EffectUris.SCHEME)
                .authority(EffectUris.HOST)
                .appendQueryParameter("name", effect.getName())
                .appendQueryParameter("tab", effect.getTab())
                .appendQueryParameter("width", String.valueOf(width))
                .appendQueryParameter("height", String.valueOf(height))
                .build();
        RequestCreator request = Picasso.with(itemView.getContext()).load(uri);
        // placeholder() throws "Already explicitly declared as no placeholder." itself.
        request.placeholder(R.drawable.app_shape_circle);
        // noFade shows the loaded image at once instead of fading it in over the placeholder.
        // resize then scales the decoded image to the same icon dimensions that the URI carries.
        RequestCreator creator = request.noFade();
        Resources r = itemView.getContext().getResources();
        creator.resize(r.getDimensionPixelSize(R.dimen.effect_icon_width),
                r.getDimensionPixelSize(R.dimen.effect_icon_height)).into(thumbnail, null);
    }
}
