/*
 * Opens the acknowledgements screen the way a user does: clicking the settings button and building
 * the activity from the intent that click started. It then checks that the page loaded from the
 * app's assets begins with "Acknowledgements" and that the back button closes the screen. It also
 * checks that a plain view intent makes the screen's creation throw.
 */
package com.norletix.apps.fabby.ui;

import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.fabbyhair.android.R;
import com.norletix.apps.fabby.AppTest;
import com.norletix.apps.fabby.StartApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.util.Scanner;

/** The acknowledgements screen opened from the settings menu. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest extends AppTest {

    @Test
    public void acknowledgementsShowTheAssetTextAndBackCloses() throws Exception {
        StartApp.installProviders();
        SettingsActivity menu = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        menu.findViewById(R.id.acknowledgementsButton).performClick();
        Intent intent = shadowOf(menu).getNextStartedActivity();
        // The activity is built from the exact intent the settings screen started, so the test
        // covers what that button sends.
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();

        // The shadow reports the URL the WebView was last asked to load.
        String url = shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl();
        String prefix = "file:///android_asset/";
        assertTrue(url, url.startsWith(prefix));
        try (InputStream in = web.getAssets().open(url.substring(prefix.length()))) {
            // With the start-of-input delimiter "\\A", the Scanner returns the whole file as a
            // single token.
            assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().startsWith("Acknowledgements"));
        }
        web.findViewById(R.id.backButton).performClick();
        assertTrue(web.isFinishing());
    }

    @Test
    public void anyOtherActionIsRefused() throws Exception {
        StartApp.installProviders();
        // Calling create() is enough here, because the intent is rejected while the activity is
        // being created.
        assertThrows(IllegalArgumentException.class, () -> Robolectric.buildActivity(WebViewActivity.class,
                new Intent(Intent.ACTION_VIEW)).create());
    }
}
