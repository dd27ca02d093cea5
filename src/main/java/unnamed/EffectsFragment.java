package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;

import com.fabbyhair.android.R;
import com.norletix.apps.fabby.ui.widget.RiceButton;
import com.norletix.apps.fabby.ui.widget.SnappingRecyclerView;
import com.norletix.core.RenderEngine;
import com.norletix.core.ui.Effect;
import com.norletix.core.ui.Tab;

import java.util.HashMap;
import java.util.List;

/**
 * Effect controls: a carousel of tabs, a carousel of the selected tab's effects, two seek bars and
 * the extra controls of the selected effect (rice buttons, background picker). Used by the effects
 * screen (mode 2) and the live camera (mode 1).
 */
public class EffectsFragment extends LayoutFragment {
    private static final String ARG_SEEK_BARS = "arg-seek-bars";
    private static final String ARG_MODE = "arg-mode";

    /**
     * 1 on the live camera, where tapping the selected effect runs its action; 2 on the effects
     * screen, where the action buttons are shown and tapping the preview triggers the panel.
     */
    public int mode;
    /** Only on the effects screen; null on the live camera. */
    public EffectsPanel effectsPanel;
    /** Selections per tab since the last export, reported by ExportRunnable. */
    public final HashMap<String, Integer> tabSelectionCounts = new HashMap<>();
    public TabAdapter tabAdapter;
    public EffectAdapter effectAdapter;
    public SeekBar firstSeekBar;
    public SeekBar secondSeekBar;
    /** The selected effect when it takes a custom background, else null. */
    public CustomBackgroundEffect customBackgroundEffect;
    private SnappingRecyclerView tabsList;
    private SnappingRecyclerView effectsList;
    private View ricePanel;
    private View pickBackgroundButton;

    /**
     * seekBars is how many of the two seek bars are shown; mode is 1 (live camera) or 2 (effects
     * screen).
     */
    public static EffectsFragment newInstance(int seekBars, int mode) {
        EffectsFragment fragment = new EffectsFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SEEK_BARS, seekBars);
        args.putInt(ARG_MODE, mode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_effects;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        this.mode = args != null ? args.getInt(ARG_MODE, 2) : 2;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        int seekBars = args != null ? args.getInt(ARG_SEEK_BARS, 2) : 2;

        this.firstSeekBar = (SeekBar) view.findViewById(R.id.firstSeekBar);
        this.secondSeekBar = (SeekBar) view.findViewById(R.id.secondSeekBar);
        SeekBarChangeListener seekBarListener = new SeekBarChangeListener(this);
        this.firstSeekBar.setOnSeekBarChangeListener(seekBarListener);
        this.secondSeekBar.setOnSeekBarChangeListener(seekBarListener);
        this.firstSeekBar.setVisibility(seekBars >= 1 ? View.VISIBLE : View.GONE);
        this.secondSeekBar.setVisibility(seekBars >= 2 ? View.VISIBLE : View.GONE);

        this.ricePanel = view.findViewById(R.id.ricePanel);
        bindRiceButton(view, R.id.riceAllButton, 1);
        bindRiceButton(view, R.id.riceBackgroundButton, 2);
        bindRiceButton(view, R.id.riceMiddlegroundButton, 3);
        bindRiceButton(view, R.id.riceForegroundButton, 4);
        this.pickBackgroundButton = view.findViewById(R.id.pickBackgroundButton);
        this.pickBackgroundButton.setOnClickListener(new LaunchPickerClickListener(this));

        this.tabAdapter = new TabAdapter(this);
        this.tabAdapter.setItems(Tab.getTabs());
        this.tabsList = (SnappingRecyclerView) view.findViewById(R.id.tabsList);
        this.tabsList.setAdapter(this.tabAdapter);
        this.tabsList.scrollSnapListener = new TabSnapListener(this);
        this.tabsList.addOnScrollListener(new TabScrollListener(this));

        this.effectAdapter = new EffectAdapter(this);
        this.effectsList = (SnappingRecyclerView) view.findViewById(R.id.effectsList);
        this.effectsList.setAdapter(this.effectAdapter);
        this.effectsList.scrollSnapListener = new EffectSnapListener(this);
        showSelectedTabEffects();

        this.effectsPanel = this.mode == 2 ? new EffectsPanel(view) : null;
    }

    private void bindRiceButton(View root, int id, int part) {
        RiceButton button = (RiceButton) root.findViewById(id);
        button.setOnClickListener(new RiceClickListener(this, part));
    }

    /**
     * Fills the effects carousel with the selected tab's effects.
     */
    private void showSelectedTabEffects() {
        Tab tab = this.tabAdapter.getItem(Math.max(0, this.tabAdapter.getSelectedPosition()));
        List<Effect> effects = tab != null ? Effect.getEffects(tab.getId()) : null;
        this.effectAdapter.setItems(effects);
        this.effectAdapter.notifyDataSetChanged();
        updateEffectControls();
    }

    private Effect getSelectedEffect() {
        int position = this.effectAdapter.getSelectedPosition();
        return position >= 0 ? this.effectAdapter.getItem(position) : null;
    }

    /**
     * Shows the rice buttons or the background picker when the selected effect has them. On the
     * live camera these actions run by tapping the selected effect instead.
     */
    private void updateEffectControls() {
        Effect effect = getSelectedEffect();
        this.customBackgroundEffect =
                effect instanceof CustomBackgroundEffect ? (CustomBackgroundEffect) effect : null;
        boolean showButtons = this.mode == 2;
        this.ricePanel.setVisibility(
                showButtons && effect instanceof RiceEffect ? View.VISIBLE : View.GONE);
        this.pickBackgroundButton.setVisibility(
                showButtons && this.customBackgroundEffect != null ? View.VISIBLE : View.GONE);
    }

    /**
     * part 1 shuffles every layer (with the "fix" sound), 2 to 4 one layer (with a click).
     */
    private void randomizeRice(RiceEffect effect, int part) {
        effect.randomize(part);
        SoundPlayer player = SoundPlayer.getInstance(getContext());
        player.playSound(part == 1 ? player.fixSound : player.clickSound);
        player.pickNextSounds();
        RenderEngine.requestRender();
    }

    /**
     * Tapping the already selected effect on the live camera runs its action.
     */
    public final void onSelectedEffectClicked() {
        Effect effect = getSelectedEffect();
        if (effect instanceof RiceEffect) {
            randomizeRice((RiceEffect) effect, 1);
        } else if (effect instanceof CustomBackgroundEffect) {
            this.customBackgroundEffect = (CustomBackgroundEffect) effect;
            startActivityForResult(AppUtils.createPickImageIntent(), 1);
        }
    }

    /**
     * Called before an export, once the selection counts are reported: the selected effect is set
     * on the engine again and counting starts afresh from the current tab.
     */
    public final void applySelection() {
        Effect effect = getSelectedEffect();
        if (effect != null) {
            Effect.selectEffect(effect.getName(), effect.getTab());
        }
        this.tabSelectionCounts.clear();
        Tab tab = this.tabAdapter.getItem(Math.max(0, this.tabAdapter.getSelectedPosition()));
        if (tab != null) {
            this.tabSelectionCounts.put(tab.getId(), 1);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 1 is the background picker started by LaunchPickerClickListener.
        if (requestCode == 1) {
            Uri uri = data != null ? data.getData() : null;
            if (resultCode == Activity.RESULT_OK && uri != null) {
                new CustomImageSaveTask(this, uri).execute();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The picked image is in place (or could not be read): render again with it.
     */
    public final void onCustomImageSaved() {
        RenderEngine.requestRender();
    }

    /**
     * A tab snapped into place: it is selected, and the effects list shows its effects.
     */
    private static final class TabSnapListener implements OnPositionSelectedListener {
        private final EffectsFragment owner;
        private final TabSelectListener tabSelectListener;

        TabSnapListener(EffectsFragment owner) {
            this.owner = owner;
            this.tabSelectListener = new TabSelectListener(owner);
        }

        @Override
        public final void onPositionSelected(int position) {
            this.tabSelectListener.onPositionSelected(position);
            // The tab rows show the new selection as their activated state.
            this.owner.tabAdapter.notifyDataSetChanged();
            this.owner.showSelectedTabEffects();
            // Snaps to the tab's selected effect, so the effects list reports the position it
            // shows and a tap on any other effect selects it.
            SnappingRecyclerView.handler.post(new SmoothScrollRunnable(
                    Math.max(0, this.owner.effectAdapter.getSelectedPosition()), this.owner.effectsList));
        }
    }

    /**
     * An effect snapped into place: it is selected, and its extra controls are shown.
     */
    private static final class EffectSnapListener implements OnPositionSelectedListener {
        private final EffectsFragment owner;
        private final EffectSelectListener effectSelectListener;

        EffectSnapListener(EffectsFragment owner) {
            this.owner = owner;
            this.effectSelectListener = new EffectSelectListener(owner);
        }

        @Override
        public final void onPositionSelected(int position) {
            this.effectSelectListener.onPositionSelected(position);
            this.owner.updateEffectControls();
        }
    }

    /**
     * A rice button shuffles its part of the selected rice effect.
     */
    private static final class RiceClickListener implements View.OnClickListener {
        private final EffectsFragment owner;
        private final int part;

        RiceClickListener(EffectsFragment owner, int part) {
            this.owner = owner;
            this.part = part;
        }

        @Override
        public final void onClick(View v) {
            Effect effect = this.owner.getSelectedEffect();
            if (effect instanceof RiceEffect) {
                this.owner.randomizeRice((RiceEffect) effect, this.part);
            }
        }
    }

    /**
     * The fragment's controls on the effects screen. Each trigger (a tap on the preview) hides or
     * shows them, and tells the screen to do the same with its own controls.
     */
    public static final class EffectsPanel {
        private final View panel;
        private boolean hidden;

        EffectsPanel(View panel) {
            this.panel = panel;
        }

        public final void trigger() {
            this.hidden = !this.hidden;
            if (this.hidden) {
                AppUtils.fadeOut(this.panel);
                AppEventBus.DEFAULT.post(new HideAllControlsEvent(), false);
            } else {
                AppUtils.fadeIn(this.panel);
                AppEventBus.DEFAULT.post(new ShowAllControlsEvent(), false);
            }
        }
    }
}
