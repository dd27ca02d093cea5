package unnamed;

public class FragmentHostActivity extends BaseActivity2 {
    private static final String TAG = LayoutFragment.class.getSimpleName();

    /**
     * Looks up a fragment by tag through the fragment delegate.
     */
    public final BaseActivity findFragment(String tag) {
        return this.getFragmentDelegate().findFragment(tag);
    }

}
