package unnamed;

import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

public class FragmentHostActivity extends AppCompatActivity {
    private static final String TAG = LayoutFragment.class.getSimpleName();

    /**
     * Looks up a fragment by tag through the fragment manager.
     */
    public final Fragment findFragment(String tag) {
        return this.getSupportFragmentManager().findFragmentByTag(tag);
    }

}
