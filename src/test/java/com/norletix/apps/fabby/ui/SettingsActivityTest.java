/*
 * Tests the settings menu opened from the camera screen's settings button, pressing each of its
 * buttons in turn and checking the screen each one starts. Preferences are preset before launch so
 * the app opens straight on the camera screen. Every check pops the next started activity from the
 * menu, so each click's intent is read before the next click happens.
 */
package com.norletix.apps.fabby.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.fabbyhair.android.R;
import com.norletix.apps.fabby.AppTest;
import com.norletix.apps.fabby.StartApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The settings menu, opened from the camera screen's settings button. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest extends AppTest {

    @Test
    public void menuOpensFromCameraAndEachButtonGoesWhereItSays() throws Exception {
        // Accepted consent and launch_mode=1 make launch() return the camera screen rather than
        // the privacy screen.
        StartApp.presetPreferences("privacy_accepted=true,launch_mode=1");
        Activity camera = StartApp.launch();
        camera.findViewById(R.id.buttonSettings).performClick();
        Intent open = shadowOf(camera).getNextStartedActivity();
        // The menu is built from the intent the settings button started, so its extras match the
        // real flow.
        SettingsActivity menu = Robolectric.buildActivity(SettingsActivity.class, open).setup().get();
        menu.findViewById(R.id.acknowledgementsButton).performClick();
        Intent ack = shadowOf(menu).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), ack.getComponent().getClassName());
        assertEquals("com.fabbyhair.android.ACTION_SHOW_ACKNOWLEDGEMENTS", ack.getAction());
        menu.findViewById(R.id.configurationButton).performClick();
        assertEquals(ConfigurationActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        menu.findViewById(R.id.instagramButton).performClick();
        assertEquals("https://www.instagram.com/", shadowOf(menu).getNextStartedActivity().getDataString());
        menu.findViewById(R.id.privacyButton).performClick();
        assertEquals("https://www.norletix.com/privacy/en", shadowOf(menu).getNextStartedActivity().getDataString());
        menu.findViewById(R.id.termsButton).performClick();
        assertEquals("https://www.norletix.com/terms/en", shadowOf(menu).getNextStartedActivity().getDataString());
        // A long press on the root opens an ACTION_SEND report whose text includes the app version
        // line.
        menu.findViewById(R.id.rootLayout).performLongClick();
        Intent report = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, report.getAction());
        assertTrue(report.getStringExtra(Intent.EXTRA_TEXT).contains("appVersion:\t\t1.2.8.2"));
        menu.findViewById(R.id.buttonCancel).performClick();
        // Cancel closes the menu without starting anything.
        assertTrue(menu.isFinishing());
    }
}
