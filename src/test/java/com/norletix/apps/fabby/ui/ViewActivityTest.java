/*
 * Checks how the import screen handles an image another app hands over. A sent PNG first goes out
 * as a crop request. Once the crop result comes back, the screen finishes and starts processing
 * with the sent URI. A viewed image is refused by finishing at once in two cases: when privacy has
 * not been accepted, or when the URI is under the app's own content authority. Each case builds
 * the activity from a prepared intent and reads what it started through its Robolectric shadow.
 */
package com.norletix.apps.fabby.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.norletix.apps.fabby.AppTest;
import com.norletix.apps.fabby.StartApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowActivity;

/** Import of an image that another app sends or opens with this app. */
@RunWith(RobolectricTestRunner.class)
public class ViewActivityTest extends AppTest {

    @Test
    public void sentImageIsCroppedAndHandedToProcessing() throws Exception {
        // The preference is preset before the activity is built, because the screen reads it while
        // starting up; the next test shows that without it the screen just finishes.
        StartApp.presetPreferences("privacy_accepted=true");
        Uri sent = GalleryActivityTest.otherAppImage();
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, sent);
        ViewActivity view = Robolectric.buildActivity(ViewActivity.class, send).setup().get();
        // The crop request is kept so that the same intent can be handed back to receiveResult,
        // which matches a result to the request that started it.
        Intent cropRequest = shadowOf(view).getNextStartedActivityForResult().intent;
        ShadowActivity cropped = GalleryActivityTest.crop(cropRequest);
        shadowOf(view).receiveResult(cropRequest, cropped.getResultCode(), cropped.getResultIntent());
        // The screen closes as soon as the crop result arrives and hands the image on to
        // processing.
        assertTrue(view.isFinishing());
        Intent process = shadowOf(view).getNextStartedActivity();
        assertEquals(ProcessActivity.class.getName(), process.getComponent().getClassName());
        // The processing intent's data is the URI the other app sent, and the gallery image extra
        // must also be set.
        assertEquals(sent, process.getData());
        assertNotNull(process.getParcelableExtra("extra.gallery_image_uri"));
    }

    @Test
    public void importsBeforePrivacyAndOwnProviderImagesAreRejected() throws Exception {
        // No privacy preference is preset here, so even a foreign gallery image is refused.
        Intent other = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(Uri.parse("content://com.other.gallery/images/1"), "image/jpeg");
        ViewActivity screen = Robolectric.buildActivity(ViewActivity.class, other).setup().get();
        assertTrue(screen.isFinishing());

        StartApp.presetPreferences("privacy_accepted=true");
        Intent own = new Intent(Intent.ACTION_VIEW)
                .setDataAndType(Uri.parse("content://com.fabbyhair.android/cache/a.jpg"), "image/jpeg");
        screen = Robolectric.buildActivity(ViewActivity.class, own).setup().get();
        assertTrue(screen.isFinishing());
    }
}
