/*
 * Tests picking a gallery image from the photo camera screen. The first test grants the camera
 * permission, presses the gallery button, grants storage, and follows the intents by hand:
 * PhotoActivity starts GalleryActivity for result, the gallery starts an ACTION_PICK picker and
 * then a crop, and the cropped result flows back until the photo screen starts ProcessActivity.
 * The second test registers only the system chooser, checks that the gallery wraps an image
 * GET_CONTENT in it, and checks that a crop of a missing file ends the gallery as canceled with a
 * toast. Two static helpers supply a real PNG and run the crop screen.
 */
package com.norletix.apps.fabby.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.*;
import android.content.*;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;

import com.fabbyhair.android.R;
import com.norletix.apps.fabby.AppTest;
import com.norletix.apps.fabby.StartApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import unnamed.CropActivity;

/** The gallery pick from the photo camera screen: storage permission, picker, crop, processing. */
@RunWith(RobolectricTestRunner.class)
public class GalleryActivityTest extends AppTest {
    /**
     * The shadow of this application is used to grant permissions and to switch activity
     * resolution checks on and off.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** An image as another app hands it over: a real PNG file. */
    static Uri otherAppImage() throws Exception {
        // The file goes in the app's external files directory, which exists under Robolectric
        // without any permission.
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "other.png");
        // ImageIO writes a real 60×40 PNG from the desktop JVM, so the crop screen decodes real
        // bytes. The pixels stay at the default zero.
        ImageIO.write(new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB), "png", file);
        return Uri.fromFile(file);
    }

    /** Runs the crop screen and presses its Crop button. */
    static ShadowActivity crop(Intent request) throws Exception {
        // setup runs the full lifecycle, so loading the image happens before the click.
        CropActivity crop = Robolectric.buildActivity(CropActivity.class, request).setup().get();
        StartApp.settle();
        ArrayList<View> button = new ArrayList<>();
        // findViewsWithText matches any view whose text contains "Crop", ignoring case, and
        // button.get(0) takes the first such view.
        crop.getWindow().getDecorView().findViewsWithText(button, "Crop", View.FIND_VIEWS_WITH_TEXT);
        // A crop screen that already finished during setup is not clicked, and its result is
        // returned as it was set.
        if (!crop.isFinishing()) {
            button.get(0).performClick();
        }
        return shadowOf(crop);
    }

    @Test
    public void galleryButtonAsksForStorageThenPickedAndCroppedImageIsProcessed() throws Exception {
        // With the camera permission already granted, the only permission the photo screen asks
        // for after the gallery click is storage.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ActivityController<PhotoActivity> controller = Robolectric.buildActivity(PhotoActivity.class).setup();
        PhotoActivity photo = controller.get();
        photo.findViewById(R.id.galleryImageView).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(photo).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        shadowOf(app).grantPermissions(request.requestedPermissions);
        // Two grant results are passed although only the first requested permission is checked, to
        // match a request for up to two.
        photo.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        Intent galleryIntent = shadowOf(photo).getNextStartedActivityForResult().intent;
        // The photo screen is paused and stopped while the gallery is on top. It is only resumed
        // at the end, after the result has been delivered.
        controller.pause().stop();

        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, galleryIntent).setup().get();
        Intent pick = shadowOf(gallery).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Uri picked = otherAppImage();
        // The picker answers OK with the PNG's file URI as data.
        shadowOf(gallery).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        Intent cropRequest = shadowOf(gallery).getNextStartedActivityForResult().intent;
        ShadowActivity cropped = crop(cropRequest);
        // The crop screen's own result code and intent are fed back to the gallery under the crop
        // request.
        shadowOf(gallery).receiveResult(cropRequest, cropped.getResultCode(), cropped.getResultIntent());
        assertTrue(gallery.isFinishing());
        Intent result = shadowOf(gallery).getResultIntent();
        Uri croppedUri = result.getParcelableExtra("result-cropped-image-uri");
        // The gallery's result is forwarded to the photo screen under the original gallery intent.
        shadowOf(photo).receiveResult(galleryIntent, shadowOf(gallery).getResultCode(), result);
        controller.start().resume();
        Intent process = shadowOf(photo).getNextStartedActivity();
        assertEquals(ProcessActivity.class.getName(), process.getComponent().getClassName());
        // ProcessActivity gets the picked original as data and the cropped image as an extra. The
        // two URIs are different values.
        assertEquals(picked, process.getData());
        assertEquals(croppedUri, process.getParcelableExtra("extra.gallery_image_uri"));
        assertNotNull(croppedUri);
    }

    @Test
    public void noPickerFallsBackToChooserAndCropErrorReturnsCanceled() throws Exception {
        // a phone with no ACTION_PICK app still has the system chooser
        shadowOf(app).checkActivities(true);
        ComponentName chooser = new ComponentName("android", "com.android.internal.app.ChooserActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(chooser);
        IntentFilter filter = new IntentFilter(Intent.ACTION_CHOOSER);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(chooser, filter);
        // Built without an intent, so the gallery starts its picker on its own.
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        Intent pick = shadowOf(gallery).getNextStartedActivityForResult().intent;
        Intent content = pick.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, content.getAction());
        assertEquals("image/*", content.getType());
        // Checks are turned off again, so the crop screen, which is not registered here, can be
        // started.
        shadowOf(app).checkActivities(false);
        // The URI points at a file that does not exist, so the crop cannot load it.
        shadowOf(gallery).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///no.png")));
        Intent cropRequest = shadowOf(gallery).getNextStartedActivityForResult().intent;
        ShadowActivity failed = crop(cropRequest);
        shadowOf(gallery).receiveResult(cropRequest, failed.getResultCode(), failed.getResultIntent());
        assertTrue(gallery.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(gallery).getResultCode());
        // Only the presence of a toast is checked, not its text.
        assertNotNull(ShadowToast.getTextOfLatestToast());
    }
}
