/*
 * Tests the export that starts when Share is pressed on the effects screen. Setup prepares
 * preferences, providers and an engine image, presses Share, and keeps the intent that starts
 * ExportActivity. One test runs that export through its whole lifecycle and checks the hand-off to
 * ShareActivity. The other presses Cancel after only create and checks that the same intent can no
 * longer open an export.
 */
package com.norletix.apps.fabby.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;

import com.fabbyhair.android.R;
import com.norletix.apps.fabby.AppTest;
import com.norletix.apps.fabby.StartApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import unnamed.RenderEngineManager;

/** The share button's export: ExportActivity, the effect load task and its cancel. */
@RunWith(RobolectricTestRunner.class)
public class ExportActivityTest extends AppTest {
    /**
     * The intent Share started, reused by each test to build its own ExportActivity.
     */
    private Intent exportIntent;

    @Before
    public void clickShare() throws Exception {
        StartApp.presetPreferences("privacy_accepted=true,launch_mode=1");
        StartApp.installProviders();
        RenderEngineManager.getEngine().submitImage(Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888), 0, 1);
        EffectsActivity effects = Robolectric.buildActivity(EffectsActivity.class).setup().get();
        StartApp.settle();
        effects.findViewById(R.id.buttonShare).performClick();
        // Taking the started intent here removes it from the shadow's queue of started activities.
        exportIntent = shadowOf(effects).getNextStartedActivity();
        assertEquals(ExportActivity.class.getName(), exportIntent.getComponent().getClassName());
    }

    @Test
    public void exportOpensTheShareScreenWithTheFileAndItsType() throws Exception {
        // setup runs create, start and resume, so the export can run to completion before the
        // checks.
        ExportActivity export = Robolectric.buildActivity(ExportActivity.class, exportIntent).setup().get();
        StartApp.settle();

        Intent share = shadowOf(export).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("image/jpeg", share.getStringExtra("extra.media_file_mime_type"));
        // The shared path must name a file with content, not just a path string.
        assertTrue(new File(share.getStringExtra("extra.media_file_path")).length() > 0);
        assertTrue(export.isFinishing());
    }

    @Test
    public void cancelDropsTheExport() throws Exception {
        // Only create runs, so the screen is not resumed when Cancel is pressed.
        ExportActivity export = Robolectric.buildActivity(ExportActivity.class, exportIntent).create().get();
        export.findViewById(R.id.buttonCancel).performClick();
        StartApp.settle();

        assertTrue(export.isFinishing());
        // No share screen was started after the cancel.
        assertNull(shadowOf(export).getNextStartedActivity());
        // The session is gone: its handle no longer opens an export.
        assertTrue(Robolectric.buildActivity(ExportActivity.class, exportIntent).create().get().isFinishing());
    }

}
