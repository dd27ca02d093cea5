/*
 * Gives a framework PreferenceActivity AppCompat behaviour through one delegate created on first
 * use. Each lifecycle callback calls super and the delegate in a fixed order. Content views, the
 * menu inflater and menu invalidation go only to the delegate.
 */
package unnamed;

import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.support.v7.app.AppCompatDelegate;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Routes content, menu and lifecycle calls through an AppCompatDelegate.
 */
public class DelegatePreferenceActivity extends PreferenceActivity {
    /**
     * Created lazily by getDelegate; every method reaches it through getDelegate, so none sees
     * null.
     */
    private AppCompatDelegate delegate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The view factory and the delegate's onCreate must come before super.onCreate, so that
        // anything inflated during creation already goes through AppCompat.
        getDelegate().installViewFactory();
        getDelegate().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        getDelegate().onPostCreate(savedInstanceState);
    }

    public MenuInflater getMenuInflater() {
        return getDelegate().getMenuInflater();
    }

    public void setContentView(int layout) {
        getDelegate().setContentView(layout);
    }

    public void setContentView(View view) {
        getDelegate().setContentView(view);
    }

    public void setContentView(View view, ViewGroup.LayoutParams params) {
        getDelegate().setContentView(view, params);
    }

    public void addContentView(View view, ViewGroup.LayoutParams params) {
        getDelegate().addContentView(view, params);
    }

    protected void onPostResume() {
        super.onPostResume();
        getDelegate().onPostResume();
    }

    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        // Only the title reaches the delegate; the color argument goes to super alone.
        getDelegate().setTitle(title);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        getDelegate().onConfigurationChanged(newConfig);
    }

    protected void onStop() {
        super.onStop();
        getDelegate().onStop();
    }

    protected void onDestroy() {
        super.onDestroy();
        getDelegate().onDestroy();
    }

    /**
     * Does not call super, so the delegate alone rebuilds the options menu.
     */
    public void invalidateOptionsMenu() {
        getDelegate().invalidateOptionsMenu();
    }

    public final AppCompatDelegate getDelegate() {
        if (this.delegate == null) {
            // Created with a null callback and bound to this activity for its whole life.
            this.delegate = AppCompatDelegate.create(this, null);
        }
        return this.delegate;
    }
}
