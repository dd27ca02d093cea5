package unnamed;

import android.view.View;

/**
 * Keeps the footer of a screen filling the room under its header: while attached, every layout of
 * the root lets a ResizeOnLayoutListener grow the footer.
 */
public final class KeyboardLayoutHost {
    private final View rootView;
    private final View headerView;
    private final View footerView;
    private final ResizeOnLayoutListener layoutListener;

    public KeyboardLayoutHost(View rootView, View headerView, View footerView) {
        this.rootView = rootView;
        this.headerView = headerView;
        this.footerView = footerView;
        this.layoutListener = new ResizeOnLayoutListener(this);
    }

    public static View getHeaderView(KeyboardLayoutHost host) {
        return host.headerView;
    }

    public static View getFooterView(KeyboardLayoutHost host) {
        return host.footerView;
    }

    public final void attach() {
        this.rootView.addOnLayoutChangeListener(this.layoutListener);
    }

    public final void detach() {
        this.rootView.removeOnLayoutChangeListener(this.layoutListener);
    }
}
