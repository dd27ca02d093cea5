package unnamed;

import android.content.res.Resources;
import android.net.Uri;
import android.view.View;

import com.norletix.core.ui.Effect;
import com.fabbyhair.android.R;

final class EffectHolder extends BaseEffectHolder {
    private final EffectsFragment owner;

    EffectHolder(EffectsFragment owner, View view) {
        super(owner, view);
        this.owner = owner;
    }

    @Override
    protected final void onItemClick(View view) {
        // In mode 1, tapping the already activated effect goes to the owner instead of snapping.
        if (this.owner.mode == 1 && this.a.isActivated()) {
            this.owner.onSelectedEffectClicked();
        } else {
            super.onItemClick(view);
        }
    }

    @Override
    public final void bind(Object item) {
        Effect effect = (Effect) item;
        // Activation mirrors selection and is only set when it differs.
        if (a.isActivated() != effect.isSelected()) {
            a.setActivated(effect.isSelected());
        }

        Resources resources = a.getContext().getResources();
        int width = resources.getDimensionPixelSize(R.dimen.effect_icon_width);
        int height = resources.getDimensionPixelSize(R.dimen.effect_icon_height);
        // Name, tab and the icon's pixel size are query parameters. Each effect and size gets its
        // own URI.
        Uri uri = (new Uri.Builder()).scheme(EffectUris.AUTHORITY)
                .authority(EffectUris.PATH_EFFECTS)
                .appendQueryParameter("name", effect.getName())
                .appendQueryParameter("tab", effect.getTab())
                .appendQueryParameter("width", String.valueOf(width))
                .appendQueryParameter("height", String.valueOf(height))
                .build();
        clx request = clj.a(a.getContext()).a(uri);
        if (!request.d) {
            throw new IllegalStateException("Already explicitly declared as no placeholder.");
        } else {
            request.e = R.drawable.app_shape_circle;
            clx creator = request.a();
            Resources r = creator.a.e.getResources();
            creator.a(r.getDimensionPixelSize(R.dimen.effect_icon_width),
                    r.getDimensionPixelSize(R.dimen.effect_icon_height)).a(thumbnail, null);
        }
    }
}
