/*
 * Tests how ProcessActivity turns a camera or gallery picture into the next screen. It opens
 * EffectsActivity normally, ShareActivity for an export, and shows a toast when no face is found.
 * The helpers build the inputs: picture() makes a bitmap, galleryIntent() writes it to the cache
 * and makes the start intent, and settleUntilFinishing() idles the main looper while the engine
 * works on its own thread. holdWorker() blocks the engine's worker with a latch. That lets the
 * cancel and recreate tests act while their task is still queued, then release it with
 * countDown(). The last test loads a rotated gallery image through a test content provider and
 * checks the crop.
 */
package com.norletix.apps.fabby.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.ResultReceiver;
import android.widget.TextView;

import com.fabbyhair.android.R;
import com.norletix.apps.fabby.AppTest;
import com.norletix.apps.fabby.StartApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import unnamed.AppUtils;
import unnamed.FrameDispatcher;
import unnamed.ImageLoader;
import unnamed.RenderEngineManager;

/** Processing a camera or gallery picture (ProcessActivity and the engine's frame task). */
@RunWith(RobolectricTestRunner.class)
public class ProcessActivityTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** A picture big enough to hold a face, or one too small for any. */
    static Bitmap picture(boolean withFace) {
        // 300 gives a 300 × 400 bitmap, and 12 gives 12 × 16; size * 4 / 3 uses integer division.
        int size = withFace ? 300 : 12;
        return Bitmap.createBitmap(size, size * 4 / 3, Bitmap.Config.ARGB_8888);
    }

    /** The gallery pick's result as the camera screen hands it to ProcessActivity. */
    static Intent galleryIntent(Application app, boolean withFace) throws Exception {
        // Providers are installed first, because createProcessIntent may resolve content through
        // them.
        StartApp.installProviders();
        File file = new File(app.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture(withFace).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The same file Uri is passed for both Uri arguments.
        return AppUtils.createProcessIntent(app, Uri.fromFile(file), Uri.fromFile(file));
    }

    /** Idles the main looper until the activity finishes (the engine works on its own thread). */
    static void settleUntilFinishing(android.app.Activity activity) throws Exception {
        // At most 20 rounds of settling, stopping as soon as the activity finishes, and then one
        // more round so anything posted while finishing also runs.
        for (int i = 0; i < 20 && !activity.isFinishing(); i++) {
            StartApp.settle();
        }
        StartApp.settle();
    }

    /** Keeps the engine's one worker busy until released, so the next task waits behind it. */
    private static CountDownLatch holdWorker() {
        CountDownLatch hold = new CountDownLatch(1);
        // The receiver blocks inside onReceiveResult for up to 10 seconds or until the latch is
        // released; the three null and false arguments ask for no real frame.
        FrameDispatcher.buildFrameRequest(new ResultReceiver(null) {
            @Override
            protected void onReceiveResult(int code, Bundle data) {
                try {
                    hold.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException ignored) {
                }
            }
        }, null, null, false);
        return hold;
    }

    @Test
    public void galleryPictureIsProcessedAndOpensTheEffectsScreen() throws Exception {
        ProcessActivity activity = Robolectric.buildActivity(ProcessActivity.class,
                galleryIntent(app, true)).setup().get();
        settleUntilFinishing(activity);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(EffectsActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // A full progress bar shows the work ran to the end before the handoff.
        assertEquals(activity.progressBar.getMax(), activity.progressBar.getProgress());
    }

    @Test
    public void cameraPictureWithExportOpensShareWithTheSavedFile() throws Exception {
        StartApp.installProviders();
        // The picture goes straight to the engine, standing for a camera shot, and
        // startProcessForExport then starts ProcessActivity on the application.
        RenderEngineManager.getEngine().submitImage(picture(true), 0, 1);
        AppUtils.startProcessForExport(app, true);
        ProcessActivity activity = Robolectric.buildActivity(ProcessActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        settleUntilFinishing(activity);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), next.getComponent().getClassName());
        // The export path must hand over autosave, a JPEG type and a saved file that is not empty.
        assertTrue(next.getBooleanExtra("extra.autosave", false));
        assertEquals("image/jpeg", next.getStringExtra("extra.media_file_mime_type"));
        assertTrue(new File(next.getStringExtra("extra.media_file_path")).length() > 0);
    }

    @Test
    public void pictureWithoutFaceShowsFaceNotFoundAndFinishes() throws Exception {
        ProcessActivity activity = Robolectric.buildActivity(ProcessActivity.class,
                galleryIntent(app, false)).setup().get();
        settleUntilFinishing(activity);

        // The toast's text is read from its custom view by the R.id.text id.
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.text);
        assertEquals(app.getString(R.string.app_error_face_not_found), toast.getText().toString());
        assertTrue(activity.isFinishing());
        // No next screen is started when the picture has no face.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void cancelDropsTheTaskAndItsResult() throws Exception {
        Intent intent = galleryIntent(app, true);
        // The worker is held before the activity starts, so the activity's task is still waiting
        // when cancel is pressed.
        CountDownLatch hold = holdWorker();
        ActivityController<ProcessActivity> controller =
                Robolectric.buildActivity(ProcessActivity.class, intent).setup();
        controller.get().findViewById(R.id.buttonCancel).performClick();
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();
        // After destroy the image cache must be empty, so the cancelled task leaves no loaded
        // picture behind.
        assertEquals(0, ImageLoader.cache.size());

        hold.countDown();
        // Once the worker is released and the looper settled, the dropped task must not start any
        // screen.
        StartApp.settle();
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void recreatedScreenReattachesToItsTaskBySavedHandle() throws Exception {
        Intent intent = galleryIntent(app, true);
        CountDownLatch hold = holdWorker();
        ActivityController<ProcessActivity> first =
                Robolectric.buildActivity(ProcessActivity.class, intent).setup();
        Bundle saved = new Bundle();
        // The state is saved after stop, as the platform does before destroying a screen.
        first.pause().stop().saveInstanceState(saved).destroy();
        // Sending the Bundle through a Parcel forces the saved handle to survive real marshalling,
        // as when the process is recreated.
        Parcel parcel = Parcel.obtain();
        parcel.writeBundle(saved);
        parcel.setDataPosition(0);
        Bundle restored = parcel.readBundle(ProcessActivity.class.getClassLoader());
        ProcessActivity second = Robolectric.buildActivity(ProcessActivity.class, intent)
                .setup(restored).get();

        // The worker is released only after the second instance exists, so only that instance can
        // receive the result.
        hold.countDown();
        settleUntilFinishing(second);
        Intent next = shadowOf(second).getNextStartedActivity();
        assertEquals(EffectsActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void intentWithNeitherCameraNorGalleryFinishesWithoutATask() {
        ActivityController<ProcessActivity> controller = Robolectric.buildActivity(ProcessActivity.class,
                new Intent(app, ProcessActivity.class)).setup();
        // Without a camera or gallery extra the activity finishes in onCreate and starts nothing.
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    /** A gallery app whose pictures are stored turned a quarter (orientation 90). */
    public static class SidewaysGallery extends PhotoActivityTest.MediaStoreHost {
        /**
         * Every query returns one row whose single value is 90, in whatever columns were asked.
         */
        @Override public MatrixCursor query(Uri u, String[] columns, String w, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(columns);
            cursor.addRow(new Object[] {90});
            return cursor;
        }
        @Override public ParcelFileDescriptor openFile(Uri u, String mode) throws FileNotFoundException {
            File file = new File(getContext().getCacheDir(), u.getLastPathSegment());
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        }
    }

    @Test
    public void sidewaysLandscapePictureIsCroppedToTheAskedRatio() throws Exception {
        // stored 600 x 800 and turned a quarter, so shown 800 wide and 600 high
        try (FileOutputStream out = new FileOutputStream(new File(app.getCacheDir(), "sideways.png"))) {
            Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Registers the provider under the "gallery" authority that the Uri below uses.
        Robolectric.buildContentProvider(SidewaysGallery.class).create("gallery");
        Bitmap cropped = AppUtils.loadScaledBitmap(app, Uri.parse("content://gallery/sideways.png"), 4f / 3).first;
        // the whole shown height (600) and three quarters of it as the shown width
        assertEquals(600, cropped.getWidth());
        assertEquals(450, cropped.getHeight());
    }
}
