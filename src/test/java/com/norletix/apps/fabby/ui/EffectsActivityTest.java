/*
 * Tests the effects screen after a real processing run. A gallery picture goes through
 * ProcessActivity, and the effects activity is built from the intent that it starts. The render
 * engine and the Effect selections last for the whole process, so open resets the selected tab and
 * three effects before each test. Every tap is followed by settle, which gives worker threads and
 * the looper's clock time, so thumbnails, scrolls and animations finish before the checks. Each
 * test ends by taking the activity through pause, stop and destroy.
 */
package com.norletix.apps.fabby.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fabbyhair.android.R;
import com.norletix.apps.fabby.ui.widget.RiceButton;
import com.norletix.apps.fabby.AppTest;
import com.norletix.apps.fabby.StartApp;
import com.norletix.apps.fabby.analytic.Analytic;
import com.norletix.apps.fabby.providers.ImageProvider;
import com.norletix.core.RenderEngine;
import com.norletix.core.ui.Effect;
import com.norletix.core.ui.Tab;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import unnamed.AnalyticsPrefs;
import unnamed.EffectsFragment;
import unnamed.RenderEngineManager;

/** The effects screen that a processed picture opens, with its effect controls. */
@RunWith(RobolectricTestRunner.class)
public class EffectsActivityTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<EffectsActivity> controller;
    private EffectsFragment fragment;

    /** Processes a gallery picture and opens the screen that ProcessActivity starts. */
    private EffectsActivity open() throws Exception {
        // The engine lives for the process: start from the catalogue's first selections.
        Tab.selectTab("color");
        // Each tab keeps its own selected effect, and later checks rely on these starting picks,
        // such as rice in fun.
        Effect.selectEffect("natural", "color");
        Effect.selectEffect("rice", "fun");
        Effect.selectEffect("custom", "background");
        ProcessActivity process = Robolectric.buildActivity(ProcessActivity.class,
                ProcessActivityTest.galleryIntent(app, true)).setup().get();
        // Waits until processing has finished and the next activity has been started, so
        // getNextStartedActivity returns the effects intent.
        ProcessActivityTest.settleUntilFinishing(process);
        controller = Robolectric.buildActivity(EffectsActivity.class,
                shadowOf(process).getNextStartedActivity()).setup();
        settle();
        // The effects controls are found through the fragment tag "effects" that the activity adds
        // them under.
        fragment = (EffectsFragment) controller.get().getSupportFragmentManager()
                .findFragmentByTag("effects");
        return controller.get();
    }

    /** Lets background work finish and the main looper's clock run (scrolls, animations). */
    private static void settle() throws Exception {
        // Three rounds, each followed by a second of looper time, cover work that starts more work
        // once it posts back, such as a thumbnail load that triggers an animation.
        for (int i = 0; i < 3; i++) {
            StartApp.settle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    private View row(int listId, int position) {
        RecyclerView list = fragment.getView().findViewById(listId);
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so tests
        // only use positions that are on screen.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private void tap(int listId, int position) throws Exception {
        row(listId, position).performClick();
        settle();
    }

    private static boolean selected(String tab, String name) {
        for (Effect effect : Effect.getEffects(tab)) {
            if (effect.getName().equals(name)) {
                return effect.isSelected();
            }
        }
        throw new AssertionError(name);
    }

    @Test
    public void picksTabsAndEffectsAndTheTapOnThePreviewTogglesTheControls() throws Exception {
        EffectsActivity activity = open();
        ImageView icon = row(R.id.effectsList, 0).findViewById(R.id.effectThumbnail);
        // A loaded thumbnail shows as a BitmapDrawable, which proves the background load reached
        // the row.
        assertTrue(icon.getDrawable() instanceof BitmapDrawable);

        tap(R.id.effectsList, 1);
        assertTrue(selected("color", "blonde"));
        // Activation moves to the tapped row, and the row that held it is cleared.
        assertTrue(row(R.id.effectsList, 1).isActivated());
        assertFalse(row(R.id.effectsList, 0).isActivated());

        // Another tab, then the effect at the same position as the last pick.
        tap(R.id.tabsList, 1);
        assertTrue(row(R.id.tabsList, 1).isActivated());
        // Switching to fun keeps that tab's own pick, rice, from open.
        assertTrue(selected("fun", "rice"));
        tap(R.id.effectsList, 1);
        assertTrue(selected("fun", "sparkle"));
        Map<String, Integer> counts = new HashMap<>();
        counts.put("color", 2);
        counts.put("fun", 2);
        // The fragment keeps selection counts per tab name. With the taps above, both tabs reach
        // 2, so any change in what counts as a selection shows here.
        assertEquals(counts, fragment.tabSelectionCounts);
        // The screen tracker stores the last tab and effect in preferences; they are read back
        // here to check the last pick.
        AnalyticsPrefs stored = Analytic.INSTANCE.screenTracker.getPrefs(app);
        assertEquals("fun", stored.tabName);
        assertEquals("sparkle", stored.effectName);

        // The preview is the first child of previewLayout, and tapping it toggles the controls.
        View preview = ((ViewGroup) activity.findViewById(R.id.previewLayout)).getChildAt(0);
        View top = activity.findViewById(R.id.topControlsContainer);
        preview.performClick();
        settle();
        // assertNotEquals accepts both INVISIBLE and GONE for the hidden top controls and effects
        // panel.
        assertNotEquals(View.VISIBLE, top.getVisibility());
        assertNotEquals(View.VISIBLE, fragment.getView().getVisibility());
        preview.performClick();
        settle();
        assertEquals(View.VISIBLE, top.getVisibility());

        activity.findViewById(R.id.buttonCancel).performClick();
        assertTrue(activity.isFinishing());
        // Running the rest of the lifecycle ends the screen before the next test starts.
        controller.pause().stop().destroy();
    }

    @Test
    public void riceLayersAndCustomBackgroundFromThePicker() throws Exception {
        EffectsActivity activity = open();
        View ricePanel = fragment.getView().findViewById(R.id.ricePanel);
        View pick = fragment.getView().findViewById(R.id.pickBackgroundButton);
        // The engine is the process-wide one the screen renders with, so its seeds and background
        // paths show what the controls changed.
        RenderEngine engine = RenderEngineManager.getEngine();

        tap(R.id.tabsList, 1);
        // In the fun tab the rice panel shows and the background picker is hidden.
        assertEquals(View.VISIBLE, ricePanel.getVisibility());
        assertEquals(View.GONE, pick.getVisibility());
        // The seeds of two rice layers are kept so the test can see which one the foreground
        // button changes.
        Integer background = engine.getRiceSeed("fun", "rice", 1);
        Integer front = engine.getRiceSeed("fun", "rice", 4);
        RiceButton frontButton = fragment.getView().findViewById(R.id.riceForegroundButton);
        assertEquals(app.getString(R.string.rice_foreground), frontButton.textView.getText().toString());
        frontButton.performClick();
        assertEquals(background, engine.getRiceSeed("fun", "rice", 1));
        // The foreground button reseeds only the foreground layer; the other layer's seed stays
        // the same.
        assertNotEquals(front, engine.getRiceSeed("fun", "rice", 4));

        // In the background tab the two controls swap visibility.
        tap(R.id.tabsList, 2);
        assertEquals(View.GONE, ricePanel.getVisibility());
        assertEquals(View.VISIBLE, pick.getVisibility());
        String before = engine.getCustomBackground("background", "custom");
        pick.performClick();
        // The pick button starts an ACTION_PICK activity for a result, which the test answers
        // itself.
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, picker.intent.getAction());
        File picked = new File(app.getCacheDir(), "picked.png");
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().setData(ImageProvider.getUriForFile(app, picked)));
        settle();
        assertNotEquals(before, engine.getCustomBackground("background", "custom"));
        File copy = new File(engine.getCustomBackground("background", "custom"));
        // The picked image is copied into a custom-backgrounds folder, and the engine points at
        // the copy. The copy must match the picked file's length.
        assertEquals("custom-backgrounds", copy.getParentFile().getName());
        assertEquals(picked.length(), copy.length());
        controller.pause().stop().destroy();
    }
}
