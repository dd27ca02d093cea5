/*
 * Tests the effects screen's save path after a 60×80 bitmap has been handed to the render engine.
 * Before each test, preferences and providers are set up, the engine gets its image,
 * EffectsActivity runs through its full lifecycle, and pending work settles. Two tests press Save
 * and answer the storage request as granted or denied. The third starts the export screen for
 * result by hand and feeds its OK result back. Outcomes are read from the "Fabby Look" folder
 * under public Pictures, the shown toasts, the media scanner's recorded paths and the analytics
 * log tag.
 */
package com.norletix.apps.fabby.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.TextView;
import android.widget.Toast;

import com.fabbyhair.android.R;
import com.norletix.apps.fabby.AppTest;
import com.norletix.apps.fabby.StartApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;

import unnamed.EffectLoader;
import unnamed.RenderEngineManager;

/** The effects screen's save button: storage permission (request 102), photo save, video export result 101. */
@RunWith(RobolectricTestRunner.class)
public class EffectsSaveTest extends AppTest {
    /**
     * The shadow of this application records granted permissions and shown toasts, which the tests
     * use to drive and observe the screen.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private EffectsActivity effects;

    @Before
    public void openEffects() throws Exception {
        // Preferences are written before any activity is built, so the effects screen starts with
        // privacy accepted and launch mode 1.
        StartApp.presetPreferences("privacy_accepted=true,launch_mode=1");
        StartApp.installProviders();
        // The engine needs an image before EffectsActivity is built, which is why this comes
        // before buildActivity.
        RenderEngineManager.getEngine().submitImage(Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888), 0, 1);
        effects = Robolectric.buildActivity(EffectsActivity.class).setup().get();
        // Lets posted and background work from setup finish, so that views and engine state are
        // ready before a button is pressed.
        StartApp.settle();
    }

    @Test
    public void grantedSaveCopiesThePhotoToPicturesAndSaysSaved() throws Exception {
        String[] asked = clickSave();
        // Granting in the shadow first makes later permission checks inside the activity pass, not
        // just the callback arguments.
        shadowOf(app).grantPermissions(asked);
        // Each 0 is PERMISSION_GRANTED, one per permission, so this assumes Save asked for exactly
        // two permissions.
        effects.onRequestPermissionsResult(102, asked, new int[] {0, 0});
        StartApp.settle();

        // Exactly one file must land in the folder, so a second copy would also fail the test.
        assertEquals(1, pictures().list().length);
        assertEquals(app.getString(R.string.saved), lastToast());
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").stream().anyMatch(l -> l.msg.contains("shr_save")));
    }

    @Test
    public void deniedSaveSavesNothing() throws Exception {
        String[] asked = clickSave();
        // -1 is PERMISSION_DENIED, and nothing is granted in the shadow, so both the callback and
        // any later check see a refusal.
        effects.onRequestPermissionsResult(102, asked, new int[] {-1, -1});
        StartApp.settle();

        // File.list returns null when the path is not an existing directory, so this checks that
        // the folder was not even created.
        assertNull(pictures().list());
        assertTrue(shadowOf(app).getShownToasts().isEmpty());
    }

    @Test
    public void exportForResultOkIsReportedAsSaved() throws Exception {
        // The video branch of the save: ExportActivity, started for result 101, copies the file to
        // Pictures and answers OK.
        Intent export = new Intent(effects, ExportActivity.class).putExtra("arg-export-task-handle",
                EffectLoader.startExport(effects, RenderEngineManager.getEngine().createFrameIterator(false)));
        // The shadow records this start, and the controller below is built from that recorded
        // intent, request code 101 included.
        effects.startActivityForResult(export, 101);
        ActivityController<ExportActivity> controller =
                Robolectric.buildActivity(ExportActivity.class, shadowOf(effects).getNextStartedActivity());
        // The calling activity is set before setup, so ExportActivity sees a caller when it runs
        // and sets its result.
        shadowOf(controller.get()).setCallingActivity(effects.getComponentName());
        controller.setup();
        StartApp.settle();
        assertEquals(Activity.RESULT_OK, shadowOf(controller.get()).getResultCode());

        File[] saved = pictures().listFiles();
        assertEquals(1, saved.length);
        // The saved file must also have been passed to the media scanner, matched by its exact
        // path.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved[0].getPath()));

        // Delivers OK to the effects screen for the same intent, with no data, as the system would
        // after the export finished.
        shadowOf(effects).receiveResult(export, Activity.RESULT_OK, null);
        assertEquals(app.getString(R.string.saved), lastToast());
    }

    private String[] clickSave() {
        effects.findViewById(R.id.buttonSave).performClick();
        // Fails at once if Save did not ask with request code 102.
        ShadowActivity.PermissionsRequest request = shadowOf(effects).getLastRequestedPermission();
        assertEquals(102, request.requestCode);
        return request.requestedPermissions;
    }

    private static File pictures() {
        // The app's subfolder of public Pictures, rebuilt on each call and not created here.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Fabby Look");
    }

    private String lastToast() {
        // Takes the most recent toast. An empty toast list throws IndexOutOfBoundsException, so
        // callers must expect a toast.
        Toast toast = shadowOf(app).getShownToasts().get(shadowOf(app).getShownToasts().size() - 1);
        // Reads the text from the toast's own view through R.id.text, so the toast must have a
        // view with that id.
        return ((TextView) toast.getView().findViewById(R.id.text)).getText().toString();
    }
}
