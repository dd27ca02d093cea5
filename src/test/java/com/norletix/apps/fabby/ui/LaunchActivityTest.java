/*
 * Tests where the app goes at start-up. The first test launches a fresh install and checks the
 * privacy screen's layout and its consent text. The rest build LaunchActivity through create only,
 * using nextScreen, and read which activity it started. With privacy not accepted it goes to
 * PrivacyActivity; with mode 1 it goes to PhotoActivity; modes 2–4 go to PhotoActivity unless a
 * front camera and a GLES 3.0 configuration are present, and then to LiveActivity. An unknown mode
 * makes create throw.
 */
package com.norletix.apps.fabby.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.content.pm.PackageManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.fabbyhair.android.R;
import com.norletix.apps.fabby.AppTest;
import com.norletix.apps.fabby.StartApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AppPreferences;

/** The start of the app and LaunchActivity's routing. */
@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest extends AppTest {

    /**
     * Preferences and shadow state are set on this application, and LaunchActivity reads them.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void freshInstallStartsOnThePrivacyScreenWithItsContentShown() throws Exception {
        // Before launch, the ViewActivity component is disabled in the package manager.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, app.getPackageManager()
                .getComponentEnabledSetting(new ComponentName(app, ViewActivity.class)));
        PrivacyActivity privacy = (PrivacyActivity) StartApp.launch();

        assertEquals(View.VISIBLE, privacy.findViewById(R.id.privacyLayout).getVisibility());
        assertEquals(View.VISIBLE, privacy.findViewById(R.id.signInGoogle).getVisibility());
        assertEquals(View.VISIBLE, privacy.findViewById(R.id.continueWithOutSigningIn).getVisibility());
        TextView consent = privacy.findViewById(R.id.privacyTextView);
        Spanned text = (Spanned) consent.getText();
        // The consent text must carry exactly two clickable spans.
        assertEquals(2, text.getSpans(0, text.length(), ClickableSpan.class).length);
        // The default test environment counts as an allowed country.
        assertTrue(privacy.countryAllowed);
    }

    @Test
    public void privacyNotAcceptedGoesToPrivacy() {
        Intent next = nextScreen();
        assertEquals(PrivacyActivity.class.getName(), next.getComponent().getClassName());
        // Only the presence of the extra is checked, not its value.
        assertTrue(next.hasExtra("extra-is-live-preview"));
    }

    @Test
    public void modeOneGoesToPhoto() {
        AppPreferences.setPrivacyAccepted(app, true);
        AppPreferences.setLaunchMode(app, 1);
        assertEquals(PhotoActivity.class.getName(), nextScreen().getComponent().getClassName());
    }

    @Test
    public void liveModesNeedCameraSupport() {
        AppPreferences.setPrivacyAccepted(app, true);
        // With no front camera feature and no GLES configuration set, each live mode from 2 to 4
        // still routes to the photo screen.
        for (int mode = 2; mode <= 4; mode++) {
            AppPreferences.setLaunchMode(app, mode);
            assertEquals(PhotoActivity.class.getName(), nextScreen().getComponent().getClassName());
        }
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FRONT, true);
        ConfigurationInfo gles3 = new ConfigurationInfo();
        // reqGlEsVersion keeps the major version in the upper 16 bits, so 0x30000 means GLES 3.0.
        gles3.reqGlEsVersion = 0x30000;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gles3);
        for (int mode = 2; mode <= 4; mode++) {
            AppPreferences.setLaunchMode(app, mode);
            assertEquals(LiveActivity.class.getName(), nextScreen().getComponent().getClassName());
        }
    }

    @Test
    public void unknownModeThrows() {
        AppPreferences.setPrivacyAccepted(app, true);
        AppPreferences.setLaunchMode(app, 7);
        // The exception comes out of create itself, so mode 7 never reaches a started activity.
        assertThrows(IllegalStateException.class, () -> Robolectric.buildActivity(LaunchActivity.class).create());
    }

    private Intent nextScreen() {
        // Only create runs, so routing must finish the activity and start the next one inside
        // onCreate.
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).create().get();
        assertTrue(launch.isFinishing());
        Intent next = shadowOf(launch).getNextStartedActivity();
        // A null intent means LaunchActivity started nothing.
        assertFalse(next == null);
        return next;
    }
}
