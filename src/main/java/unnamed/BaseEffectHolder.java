/*
 * Base view holder for effect thumbnails. The constructor finds the thumbnail image, gives it an
 * elevation and an outline, and sends clicks on the whole item to onItemClick. By default
 * onItemClick snaps the parent list to the clicked view.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

import com.norletix.apps.fabby.ui.widget.SnappingRecyclerView;
import com.fabbyhair.android.R;

abstract class BaseEffectHolder<T> extends RecyclerView.ViewHolder implements ItemBinder<T> {
    private ViewOutlineProvider outlineProvider;
    public final ImageView thumbnail;

    void onItemClick(View view) {
        // getAdapterPosition returns NO_POSITION when the holder has no current adapter position,
        // and the click is then ignored. The cast requires the item view's direct parent to be a
        // SnappingRecyclerView.
        if (getAdapterPosition() != RecyclerView.NO_POSITION) {
            ((SnappingRecyclerView) itemView.getParent()).snapToView(view);
        }

    }

    BaseEffectHolder(EffectsFragment owner, View view) {
        super(view);
        this.outlineProvider = new ThumbnailOutlineProvider();
        this.thumbnail = (ImageView) view.findViewById(R.id.effectThumbnail);
        // The elevation casts a shadow, and the outline provider set next gives that shadow its
        // shape.
        this.thumbnail.setElevation(view.getResources()
                .getDimension(R.dimen.effect_icon_elevation));
        this.thumbnail.setOutlineProvider(this.outlineProvider);
        view.setOnClickListener(new HolderClickListener(this, owner));
    }
}
