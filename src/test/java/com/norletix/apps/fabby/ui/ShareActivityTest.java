/*
 * Tests the share screen for an exported clip: the chooser for other apps, share buttons tied to
 * installed apps, autosave to the Pictures folder, the preview and controls layout, the settings
 * button and the rating dialog. Each test first presets accepted consent and installs providers in
 * prepare(). open() then writes a small clip to the export cache and starts the screen the way the
 * exporting screens do. Storage permissions are granted up front for share tests, and through the
 * screen's own permission request for autosave tests.
 */
package com.norletix.apps.fabby.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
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

import java.io.File;
import java.nio.file.Files;

import unnamed.AspectRatioVideoView;
import unnamed.RateDialogFragment;

/** The share screen: share buttons, autosave, preview and controls' size, settings, the rating poster. */
@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The two storage permissions that the share tests grant before opening the screen.
     */
    private static final String[] STORAGE = {
            "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

    @Before
    public void prepare() throws Exception {
        StartApp.presetPreferences("privacy_accepted=true,launch_mode=1");
        StartApp.installProviders();
    }

    /**
     * Starts the screen as ExportActivity / ProcessActivity do, for an exported clip. (An image
     * preview cannot be shown here: the host's legacy ImageDecoder gives no decoder for a file.)
     */
    public static ActivityController<ShareActivity> open(boolean autosave) throws Exception {
        // The clip is always named SHARED.mp4, which the autosave tests look for under Pictures.
        File clip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "export_cache/SHARED.mp4");
        clip.getParentFile().mkdirs();
        // A few bytes only, so the file exists and is not empty; no real video is needed.
        Files.write(clip.toPath(), new byte[] {0, 0, 0, 24});
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class)
                .putExtra("extra.media_file_path", clip.getPath())
                .putExtra("extra.media_file_mime_type", "video/mp4").putExtra("extra.autosave", autosave);
        ActivityController<ShareActivity> controller = Robolectric.buildActivity(ShareActivity.class, intent).setup();
        // Settles work posted during setup so the layout and any permission request are in place.
        StartApp.settle();
        return controller;
    }

    @Test
    public void otherSendsTheFileThroughAChooserThenAsksForARatingOnReturn() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        ComponentName chat = new ComponentName("org.example.chat", "org.example.chat.Send");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(chat);
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
        send.addCategory(Intent.CATEGORY_DEFAULT);
        send.addDataType("video/*");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(chat, send);
        ActivityController<ShareActivity> controller = open(false);
        ShareActivity share = controller.get();

        share.findViewById(R.id.otherShareButton).performClick();
        StartApp.settle();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent target = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(chat, target.getComponent());
        assertEquals("video/mp4", target.getType());
        // The target must get read access to the shared Uri, or the receiving app could not open
        // the clip.
        assertTrue((target.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertNotNull(target.<Uri>getParcelableExtra(Intent.EXTRA_STREAM));
        // The chooser carries an empty initial-intents array.
        assertEquals(0, chooser.<Parcelable>getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS).length);

        // Returning from the chooser is simulated by pausing and resuming, which is when the
        // rating dialog is shown.
        controller.pause().resume();
        StartApp.settle();
        assertTrue(share.getSupportFragmentManager().findFragmentByTag("rate-dialog") instanceof RateDialogFragment);
    }

    @Test
    public void shareButtonsAreDimmedWithoutTheirAppAndSendToItWithIt() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        PackageInfo instagram = new PackageInfo();
        instagram.packageName = "com.instagram.android";
        shadowOf(app.getPackageManager()).installPackage(instagram);
        ShareActivity share = open(false).get();

        // Only the app behind the instagramShareButton is installed, so the facebookShareButton
        // stays disabled.
        assertFalse(share.findViewById(R.id.facebookShareButton).isEnabled());
        View button = share.findViewById(R.id.instagramShareButton);
        assertTrue(button.isEnabled());
        button.performClick();
        StartApp.settle();
        Intent sent = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        // The send intent is limited to the installed package, so no chooser appears.
        assertEquals("com.instagram.android", sent.getPackage());
        assertNotNull(sent.<Uri>getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void autosaveAsksForStorageAndSavesToPicturesOnceGranted() throws Exception {
        // With autosave on, the screen asks for storage as soon as it opens.
        ShareActivity share = open(true).get();
        ShadowActivity.PermissionsRequest request = shadowOf(share).getLastRequestedPermission();
        shadowOf(app).grantPermissions(request.requestedPermissions);
        // Both permissions are answered with 0, which is PackageManager.PERMISSION_GRANTED.
        share.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {0, 0});
        StartApp.settle();

        File pictures = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Fabby Look");
        assertTrue(new File(pictures, "SHARED.mp4").exists());
        Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        assertEquals(app.getString(R.string.saved), ((TextView) toast.getView().findViewById(R.id.text)).getText());
    }

    @Test
    public void autosaveOfAFileGoneMeanwhileCopiesNothingAndSaysNothing() throws Exception {
        ShareActivity share = open(true).get();
        // The clip is deleted after the screen opened but before permission is granted, so the
        // copy finds no source.
        new File(share.getIntent().getStringExtra("extra.media_file_path")).delete();
        ShadowActivity.PermissionsRequest request = shadowOf(share).getLastRequestedPermission();
        shadowOf(app).grantPermissions(request.requestedPermissions);
        share.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {0, 0});
        StartApp.settle();

        File pictures = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Fabby Look");
        assertFalse(new File(pictures, "SHARED.mp4").exists());
        // Neither a copy nor a "saved" toast may appear when the source is gone.
        assertNull(org.robolectric.shadows.ShadowToast.getLatestToast());
    }

    @Test
    public void videoPreviewControlsFillTheRoomAndSettingsOpens() throws Exception {
        ShareActivity share = open(false).get();
        View root = share.findViewById(R.id.shareRoot);
        View preview = share.findViewById(R.id.sharePreview);
        assertTrue(((ViewGroup) preview).getChildAt(0) instanceof AspectRatioVideoView);
        assertTrue(preview.getHeight() > 0);
        // The controls take exactly the height the preview leaves in the root.
        assertEquals(root.getHeight() - preview.getHeight(), share.findViewById(R.id.shareControls).getHeight());
        // The preview has the engine's shape, as tall as the screen: the share buttons still show below it.
        View button = share.findViewById(R.id.instagramShareButton);
        int[] at = new int[2];
        button.getLocationInWindow(at);
        // The button's bottom edge must lie within the root's height, so it is visible on screen.
        assertTrue(button.getHeight() > 0 && at[1] + button.getHeight() <= root.getHeight());

        share.findViewById(R.id.buttonSettings).performClick();
        // Checked last, because the settings click pops the only queued start.
        assertEquals(SettingsActivity.class.getName(),
                shadowOf(share).getNextStartedActivity().getComponent().getClassName());
    }
}
