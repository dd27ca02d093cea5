/*
 * Tests the privacy screen shown on first launch: the consent text's links, the camera preview or
 * logo behind it, anonymous and Google sign-in, and the back button. Each test starts the app
 * through launch(), which clears the signed-in user and the captured log. events() later reads
 * analytics event names from that log. Successful sign-ins are checked by assertSignedInAs, and
 * failed ones by assertContentWithError. signInWithGoogle drives the real sign-in screen and hands
 * its result back to the privacy activity, so Google tests exercise the whole round trip.
 */
package com.norletix.apps.fabby.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.fabbyhair.android.R;
import com.google.android.gms.auth.api.signin.SignInActivity;
import com.google.firebase.auth.FirebaseAuth;
import com.norletix.apps.fabby.AppTest;
import com.norletix.apps.fabby.StartApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import unnamed.CallbackBundle;
import unnamed.CameraPreviewFragment;
import unnamed.AppPreferences;
import unnamed.EmailAuthCredential;
import unnamed.FirebaseUser;
import unnamed.LogoFragment;

/** The privacy screen: consent links, anonymous and Google sign-in through the app's auth client, back. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyActivityTest extends AppTest {

    /**
     * Shared by the shadows and preference lookups, so system features set on it before launch()
     * are seen by the started activity.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private PrivacyActivity privacy;

    /** Starts the app from its launcher, as a new process with no user signed in yet. */
    private void launch() throws Exception {
        // The cast holds only while privacy has not been accepted, because the launcher then
        // routes to PrivacyActivity.
        privacy = (PrivacyActivity) StartApp.launch();
        FirebaseAuth.getInstance().currentUser = null;
        // Clearing the log here means events() reports only what happens after launch.
        ShadowLog.clear();
    }

    @Test
    public void consentLinksOpenPolicyAndTermsOverTheLogo() throws Exception {
        launch();
        assertEquals(View.VISIBLE, privacy.findViewById(R.id.privacyLayout).getVisibility());
        assertEquals(View.INVISIBLE, privacy.findViewById(R.id.privacyLayoutProgress).getVisibility());
        assertTrue(privacy.getSupportFragmentManager().findFragmentById(R.id.previewOrLogo) instanceof LogoFragment);
        TextView consent = privacy.findViewById(R.id.privacyTextView);
        Spanned text = (Spanned) consent.getText();
        // Every clickable span in the consent text is collected, so links other than policy and
        // terms would also be clicked and checked for ACTION_VIEW.
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        List<Uri> opened = new ArrayList<>();
        for (ClickableSpan link : links) {
            link.onClick(consent);
            // getNextStartedActivity pops the queue, so each span's own intent is read right after
            // its click.
            Intent view = shadowOf(privacy).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            opened.add(view.getData());
        }
        // Membership, not order, is checked, so the two links may appear in either order in the
        // text.
        assertTrue(opened.contains(Uri.parse("https://www.norletix.com/privacy/en")));
        assertTrue(opened.contains(Uri.parse("https://www.norletix.com/terms/en")));
    }

    @Test
    public void livePreviewRunsBehindUntilTheCameraIsRefusedThenTheLogo() throws Exception {
        // A front camera plus an OpenGL ES level of 3.0 (the gles3 configuration) must both be
        // reported before launch for the live preview to be chosen instead of the logo.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FRONT, true);
        ConfigurationInfo gles3 = new ConfigurationInfo();
        gles3.reqGlEsVersion = 0x30000;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gles3);
        launch();
        assertTrue(privacy.getSupportFragmentManager().findFragmentById(R.id.previewOrLogo) instanceof CameraPreviewFragment);
        assertEquals(View.VISIBLE, privacy.findViewById(R.id.progressPanel).getVisibility());

        // The screen asks for the camera while the preview is showing, and the test answers that
        // request with a refusal.
        ShadowActivity.PermissionsRequest camera = shadowOf(privacy).getLastRequestedPermission();
        privacy.onRequestPermissionsResult(camera.requestCode, camera.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED});
        // The fragment swap happens on the main looper, so it is settled before the logo is
        // checked.
        StartApp.settle();
        assertTrue(privacy.getSupportFragmentManager().findFragmentById(R.id.previewOrLogo) instanceof LogoFragment);
        assertEquals(View.GONE, privacy.findViewById(R.id.progressPanel).getVisibility());
        assertEquals(View.VISIBLE, privacy.findViewById(R.id.privacyLayout).getVisibility());
    }

    @Test
    public void continueWithoutSigningInSignsInAnonymouslyAndRelaunches() throws Exception {
        launch();
        privacy.findViewById(R.id.continueWithOutSigningIn).performClick();
        StartApp.settle();

        FirebaseUser user = FirebaseAuth.getInstance().currentUser;
        // Anonymous sign-in creates a fresh account, so both the anonymous flag and newUser hold.
        assertTrue(user.isAnonymous());
        assertTrue(user.newUser);
        // Type 3 is the sign-in type stored for continuing without an account.
        assertSignedInAs(3, "sign_in_no_acc");
    }

    @Test
    public void signInWithGoogleSignsInWithTheAccountsCredential() throws Exception {
        launch();
        signInWithGoogle("ann@example.com");

        FirebaseUser user = FirebaseAuth.getInstance().currentUser;
        assertEquals("ann@example.com", user.getEmail());
        assertTrue(user.getProviderIds().contains("google.com"));
        // Type 1 is the sign-in type stored for Google, shared with the collision case below.
        assertSignedInAs(1, "sign_in_google");
    }

    @Test
    public void collisionLinksTheGoogleCredentialToTheCurrentUser() throws Exception {
        launch();
        // The current user already owns the address under a password.
        FirebaseAuth auth = FirebaseAuth.getInstance();
        // The two client calls set up the collision state directly, without the UI: an anonymous
        // user is created and then linked to a password credential for the same address used
        // below.
        auth.client.signInAnonymously(auth.app, new CallbackBundle(auth));
        auth.client.linkWithCredential(auth.app, auth.currentUser, new EmailAuthCredential("bob@example.com", "secret-1", null),
                new CallbackBundle(auth));
        StartApp.settle();
        // The uid is kept so the check after sign-in shows the Google credential was linked to
        // this account, not swapped for a new one.
        String uid = auth.currentUser.getUid();

        signInWithGoogle("bob@example.com");

        assertEquals(uid, auth.currentUser.getUid());
        assertTrue(auth.currentUser.getProviderIds().contains("google.com"));
        assertSignedInAs(1, "sign_in_google");
    }

    @Test
    public void failedOrCancelledSignInShowsTheContentAgainWithTheError() throws Exception {
        launch();
        privacy.findViewById(R.id.signInGoogle).performClick();
        ShadowActivity.IntentForResult request = shadowOf(privacy).getNextStartedActivityForResult();
        // A cancelled result with no data is the first failure; the second click then returns
        // RESULT_OK with an empty intent, which carries no account.
        shadowOf(privacy).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        StartApp.settle();
        assertContentWithError();

        privacy.findViewById(R.id.signInGoogle).performClick();
        request = shadowOf(privacy).getNextStartedActivityForResult();
        shadowOf(privacy).receiveResult(request.intent, Activity.RESULT_OK, new Intent());
        StartApp.settle();
        assertContentWithError();
        // Both failures must leave nobody signed in and consent unrecorded.
        assertNull(FirebaseAuth.getInstance().currentUser);
        assertFalse(AppPreferences.hasAcceptedPrivacy(app));
    }

    @Test
    public void backStoresTheCancelAndLogsIt() throws Exception {
        launch();
        privacy.onBackPressed();
        assertTrue(privacy.isFinishing());
        // Back must record both the cancel flag and some value under the accepted-state key; only
        // that key's presence is checked.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("privacy_cancelled", false));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).contains("privacy_state_accepted"));
        assertTrue(events().contains("privacy_dlg_cancel"));
    }

    /** Clicks "Sign in with Google", chooses the account on the sign-in screen and hands back its result. */
    private void signInWithGoogle(String email) throws Exception {
        privacy.findViewById(R.id.signInGoogle).performClick();
        // The progress panel shows as soon as the click happens, before any result arrives.
        assertEquals(View.VISIBLE, privacy.findViewById(R.id.privacyLayoutProgress).getVisibility());
        ShadowActivity.IntentForResult request = shadowOf(privacy).getNextStartedActivityForResult();
        // Request code 1 is what the activity uses for the Google sign-in request.
        assertEquals(1, request.requestCode);
        // The sign-in screen is built from the very intent the privacy screen started, so its
        // result matches what the app asked for.
        SignInActivity screen = Robolectric.buildActivity(SignInActivity.class, request.intent).setup().get();
        // The form is the first child of the content view, and its second child is taken to be the
        // email field.
        ViewGroup form = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(1)).setText(email);
        // The button is found by its label rather than an id, through findText.
        findText(form, "Sign in").performClick();
        // The sign-in screen's own result code and intent are passed back, so success or failure
        // comes from the form, not from the test.
        shadowOf(privacy).receiveResult(request.intent, shadowOf(screen).getResultCode(),
                shadowOf(screen).getResultIntent());
        StartApp.settle();
    }

    /**
     * Checks everything one successful sign-in must leave behind: stored consent and sharing, the
     * stored sign-in type, both analytics events, the enabled ViewActivity component and a restart
     * through LaunchActivity.
     */
    private void assertSignedInAs(int signInType, String signInEvent) {
        assertTrue(AppPreferences.hasAcceptedPrivacy(app));
        assertTrue(AppPreferences.isSharePhotos(app));
        assertEquals(signInType, PreferenceManager.getDefaultSharedPreferences(app).getInt("sign_in_type", 0));
        List<String> events = events();
        // The list of events is the failure message, so a missing event shows what was logged
        // instead.
        assertTrue(events.toString(), events.contains("privacy_dlg_agree"));
        assertTrue(events.toString(), events.contains(signInEvent));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, app.getPackageManager()
                .getComponentEnabledSetting(new ComponentName(app, ViewActivity.class)));
        assertEquals(LaunchActivity.class.getName(),
                shadowOf(privacy).getNextStartedActivity().getComponent().getClassName());
        assertTrue(privacy.isFinishing());
    }

    /**
     * Checks the state after a failed sign-in: the content shown again, the progress hidden, the
     * generic error text somewhere in the window, and the screen still open.
     */
    private void assertContentWithError() {
        assertEquals(View.VISIBLE, privacy.findViewById(R.id.privacyLayout).getVisibility());
        assertEquals(View.INVISIBLE, privacy.findViewById(R.id.privacyLayoutProgress).getVisibility());
        assertNotNull(findText(privacy.getWindow().getDecorView(),
                privacy.getString(R.string.sorry__something_went_wrong__please_try_again_later_)));
        assertFalse(privacy.isFinishing());
    }

    /**
     * Depth-first search in child order that returns the first view whose text equals the given
     * string, or null if none matches. contentEquals compares styled text by characters, so spans
     * do not affect the match.
     */
    private static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Names of the analytics events logged since the start. */
    private static List<String> events() {
        List<String> names = new ArrayList<>();
        // Reads the log lines captured under the FirebaseAnalytics tag since the last
        // ShadowLog.clear.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
            // Keeps what follows the first ": ", then drops anything after the first space. For
            // example, "event: privacy_dlg_agree params" yields privacy_dlg_agree.
            String name = item.msg.substring(item.msg.indexOf(": ") + 2);
            names.add(name.contains(" ") ? name.substring(0, name.indexOf(' ')) : name);
        }
        return names;
    }
}
