/*
 * Opens the configuration screen the way a user does, through the settings menu's button, and
 * drives its preference list with real row clicks. Each test starts signed out. Tests that need a
 * user sign in anonymously, then read the database's in-memory tree through reflection to find the
 * request stored under that uid. Deleting shows a confirmation dialog, then a progress fragment
 * while the write runs. The general preferences come back afterwards, with an error toast when the
 * timeout fires first.
 */
package com.norletix.apps.fabby.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.SwitchPreference;
import android.support.v7.app.AlertDialog;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.fabbyhair.android.R;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.norletix.apps.fabby.AppTest;
import com.norletix.apps.fabby.StartApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.CallbackBundle;
import unnamed.AppPreferences;
import unnamed.ProgressFragment;

/** The configuration screen: the watermark switch and deleting the captures, with its completion and timeout. */
@RunWith(RobolectricTestRunner.class)
public class ConfigurationActivityTest extends AppTest {

    // The 5 s timeout tasks run here, not in the process-wide serial AsyncTask queue other tests use.
    private final ExecutorService background = Executors.newCachedThreadPool();
    private ConfigurationActivity config;

    @Before
    public void openFromTheMenu() throws Exception {
        // AsyncTasks now run on this pool, so a sleeping timeout task holds its own thread instead
        // of blocking a shared serial queue.
        ShadowPausedAsyncTask.overrideExecutor(background);
        StartApp.installProviders();
        // Clearing the current user starts each test signed out, whatever an earlier test left on
        // the auth instance.
        FirebaseAuth.getInstance().currentUser = null;
        SettingsActivity menu = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        menu.findViewById(R.id.configurationButton).performClick();
        // The menu's button only starts an intent; the configuration activity is built from that
        // intent so it gets the same action and extras.
        Intent intent = shadowOf(menu).getNextStartedActivity();
        config = Robolectric.buildActivity(ConfigurationActivity.class, intent).setup().get();
    }

    @After
    public void stopBackground() {
        // shutdownNow interrupts timeout tasks still sleeping, so they cannot fire into the next
        // test.
        background.shutdownNow();
    }

    @Test
    public void watermarkSwitchIsStoredAndShownWithItsSummary() throws Exception {
        SwitchPreference watermark = (SwitchPreference) shown().findPreference("pref_is_watermark_enabled");
        // With nothing stored, the switch starts checked.
        assertTrue(watermark.isChecked());
        assertEquals(config.getString(R.string.pref_watermark_summary), watermark.getSummary());

        click("pref_is_watermark_enabled");
        assertFalse(AppPreferences.isWatermarkEnabled(config));
        // A fresh activity built without the intent must show the stored false, which proves the
        // value comes from preferences and not from the old view.
        config = Robolectric.buildActivity(ConfigurationActivity.class).setup().get();
        assertFalse(((SwitchPreference) shown().findPreference("pref_is_watermark_enabled")).isChecked());
    }

    @Test
    public void deleteSendsTheRequestOfTheSignedInUserAndTheSettingsComeBack() throws Exception {
        String uid = signIn();
        click("pref_delete_captures");
        confirmDelete();
        // Idling lets the write's completion post back and replace the progress fragment with the
        // settings.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(shown() instanceof ConfigurationActivity.GeneralPreferenceFragment);
        // No toast means the timeout path did not run.
        assertNull(ShadowToast.getLatestToast());
        Map<String, Object> requests = requests(uid);
        // The request key is generated, so the single value is taken from the map instead of
        // looked up by key.
        assertEquals(1, requests.size());
        Map<?, ?> request = (Map<?, ?>) requests.values().iterator().next();
        assertEquals("DELETE_ALL_MEDIA", request.get("request_type"));
        assertTrue(request.get("timestamp_server") instanceof Long);
    }

    @Test
    public void withNoUserTheSettingsComeBackAtOnce() throws Exception {
        click("pref_delete_captures");
        confirmDelete();
        shadowOf(Looper.getMainLooper()).idle();
        // With no user no request is sent, so one idle is enough to bring the settings back.
        assertTrue(shown() instanceof ConfigurationActivity.GeneralPreferenceFragment);
    }

    @Test
    public void afterTheTimeoutTheRequestIsDroppedAndTheSettingsComeBackWithTheError() throws Exception {
        String uid = signIn();
        click("pref_delete_captures");
        confirmDelete();
        // The completion of the write stays queued on the main thread while the timeout runs out.
        config.getFragmentManager().executePendingTransactions();
        // Nothing else has run on the main looper since the click, so the progress fragment must
        // still be showing.
        assertTrue(config.getFragmentManager().findFragmentById(android.R.id.content) instanceof ProgressFragment);
        // 5.5 s passes the 5 s timeout by half a second, so the timeout task on the background
        // pool has finished before the main looper runs the queued completion.
        Thread.sleep(5500);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(shown() instanceof ConfigurationActivity.GeneralPreferenceFragment);
        assertEquals(config.getString(R.string.sorry__something_went_wrong__please_try_again_later_),
                ShadowToast.getTextOfLatestToast());
        // The request written before the timeout must be gone from the user's requests.
        assertTrue(requests(uid).isEmpty());
    }

    private String signIn() throws Exception {
        FirebaseAuth auth = FirebaseAuth.getInstance();
        // Signs in through the auth client with a callback bundle built on the auth instance.
        // settle lets the reply post back and set currentUser before its uid is read.
        auth.client.signInAnonymously(FirebaseApp.getInstance(), new CallbackBundle(auth));
        StartApp.settle();
        return auth.currentUser.getUid();
    }

    /** Presses "delete" in the confirmation dialog and runs only its click on the main thread. */
    private static void confirmDelete() {
        // Idling first lets the dialog opened by the row click show before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // runOneTask runs only the click's posted work. A full idle would also run the write's
        // completion, which the timeout test must keep queued.
        shadowOf(Looper.getMainLooper()).runOneTask();
    }

    private PreferenceFragment shown() {
        // Runs posted work and pending transactions first, so the fragment found is the one on
        // screen. Gives null when that fragment is not a PreferenceFragment, such as the progress
        // fragment.
        shadowOf(Looper.getMainLooper()).idle();
        config.getFragmentManager().executePendingTransactions();
        Fragment fragment = config.getFragmentManager().findFragmentById(android.R.id.content);
        return fragment instanceof PreferenceFragment ? (PreferenceFragment) fragment : null;
    }

    /** Taps the preference's row in the fragment's list, as a finger would. */
    private void click(String key) {
        PreferenceFragment fragment = shown();
        Preference preference = fragment.findPreference(key);
        ListView list = fragment.getView().findViewById(android.R.id.list);
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // The adapter's items are the Preference objects themselves, so rows are matched by
            // identity.
            if (adapter.getItem(i) == preference) {
                // performItemClick goes through the list's item click path, the same one a tap
                // uses, so the preference's click handling runs.
                list.performItemClick(null, i, adapter.getItemId(i));
                return;
            }
        }
        // Reached when the preference has no row in the shown list, for example when it is hidden.
        throw new AssertionError("no row for " + key);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> requests(String uid) throws Exception {
        // The root field holds the database's data as nested maps keyed by path segment.
        Field root = FirebaseDatabase.class.getDeclaredField("root");
        root.setAccessible(true);
        Object node = root.get(FirebaseDatabase.getInstance());
        for (String part : new String[] {"prod", "users", uid, "requests"}) {
            // A missing level gives null, and the next step then fails with a NullPointerException
            // instead of an assertion.
            node = ((Map<String, Object>) node).get(part);
        }
        return (Map<String, Object>) node;
    }
}
