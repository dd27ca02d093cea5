/*
 * Tests the photo camera screen on the camera2 path, using cameras registered with the shadow
 * CameraManager. startWithCamera sets photo mode and the camera permission, adds a back camera "0"
 * and a front camera "1", launches the app, and hands the preview its surface. The capture test
 * goes from a focused capture result to filling the still's YUV planes by reflection, and expects
 * a ProcessActivity start. The other tests cover the gallery thumbnail read from a stub media
 * store, switching cameras, the settings button, a denied permission, and a camera that has no
 * stream map.
 */
package com.norletix.apps.fabby.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.*;
import android.content.pm.PackageManager;
import android.database.MatrixCursor;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.camera2.*;
import android.hardware.camera2.impl.CameraMetadataNative;
import android.hardware.camera2.params.*;
import android.media.*;
import android.net.Uri;
import android.provider.Settings;
import android.view.*;
import android.widget.ImageView;

import com.fabbyhair.android.R;
import com.norletix.apps.fabby.AppTest;
import com.norletix.apps.fabby.StartApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.*;
import java.nio.ByteBuffer;
import java.util.*;

import unnamed.CameraFragment;

/** The photo camera screen on the camera2 path; the cameras are registered with the host, as a phone has them. */
@RunWith(RobolectricTestRunner.class)
public class PhotoActivityTest extends AppTest {
    /**
     * Width and height shared by the registered camera outputs and by the sizes of the fake plane
     * buffers.
     */
    static final int W = 32, H = 24;
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Registers a camera under the given id with the given lens facing, sensor orientation 270 and
     * two W×H outputs, one YUV_420_888 and one implementation-defined.
     */
    static void addCamera(String id, int facing) {
        CameraCharacteristics c = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics shadow = Shadow.extract(c);
        shadow.set(CameraCharacteristics.LENS_FACING, facing);
        shadow.set(CameraCharacteristics.SENSOR_ORIENTATION, 270);
        StreamConfiguration[] outputs = {new StreamConfiguration(ImageFormat.YUV_420_888, W, H, false),
                new StreamConfiguration(0x22 /* IMPLEMENTATION_DEFINED */, W, H, false)};
        StreamConfigurationDuration[] none = {};
        // The map gets empty duration arrays, null for its remaining arrays and false for its
        // final flag.
        shadow.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, new StreamConfigurationMap(outputs, none,
                none, null, null, null, null, null, null, null, null, null, null, null, null, null, null, false));
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((CameraManager) app.getSystemService(Context.CAMERA_SERVICE)).addCamera(id, c);
    }

    /** Photo mode with the camera permission, a back camera "0" and a front camera "1". */
    static PhotoActivity startWithCamera() throws Exception {
        // Preferences are set before launch, so StartApp.launch lands on PhotoActivity.
        StartApp.presetPreferences("privacy_accepted=true,launch_mode=1");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        addCamera("0", CameraCharacteristics.LENS_FACING_BACK);
        addCamera("1", CameraCharacteristics.LENS_FACING_FRONT);
        PhotoActivity photo = (PhotoActivity) StartApp.launch();
        // The surface is provided after launch, once the TextureView and its listener exist.
        // Settling afterwards lets the camera open and the session start.
        provideSurface(photo);
        StartApp.settle();
        return photo;
    }

    /** The display system gives the preview view its surface. */
    static void provideSurface(Activity activity) {
        // Robolectric has no display to create the texture, so the test makes one, attaches it,
        // and calls the view's listener by hand with a 480×800 size.
        TextureView view = activity.findViewById(R.id.textureView);
        SurfaceTexture texture = new SurfaceTexture(false);
        view.setSurfaceTexture(texture);
        view.getSurfaceTextureListener().onSurfaceTextureAvailable(texture, 480, 800);
    }

    static CameraFragment fragment(PhotoActivity activity) {
        // The camera fragment sits in R.id.container, and the tests read its camera device,
        // session and callbacks directly.
        return (CameraFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void capturedStillGoesToTheEngineAndThenToProcessing() throws Exception {
        PhotoActivity photo = startWithCamera();
        CameraFragment camera = fragment(photo);
        // The permission panel stays hidden when the permission is granted.
        assertEquals(View.GONE, photo.findViewById(R.id.permissionsPanel).getVisibility());
        // The front camera "1" is opened first, although "0" is registered too.
        assertEquals("1", camera.cameraDevice.getId());
        assertNotNull(camera.captureSession);

        photo.findViewById(R.id.takePictureImageView).performClick();
        // the camera reports focus locked and no exposure state: the still is captured at once
        TotalCaptureResult focused = new TotalCaptureResult(new CameraMetadataNative(), 0);
        ((CameraMetadataNative) ReflectionHelpers.getField(focused, "mResults"))
                .set(CaptureResult.CONTROL_AF_STATE, CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED);
        // Passed to the capture callback as completed for the preview request, as the camera would
        // after the shutter press.
        camera.captureCallback.onCaptureCompleted(camera.captureSession, camera.previewRequest, focused);

        // the camera writes the still into the reader and fills its YUV planes
        List<Runnable> tasks = new ArrayList<>();
        // AsyncTask work is collected instead of run, so the task that reads the still cannot
        // start before its planes are filled in below.
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
        ImageReader reader = ReflectionHelpers.getField(camera, "imageReader");
        // Locking and posting a canvas on the reader's surface queues one frame into the
        // ImageReader.
        reader.getSurface().unlockCanvasAndPost(reader.getSurface().lockCanvas(null));
        StartApp.settle();
        // The first image the reader acquired, taken from its private list.
        Image image = ReflectionHelpers.<List<Image>>getField(reader, "mAcquiredImages").get(0);
        Class<?> type = Class.forName("android.media.ImageReader$SurfaceImage$SurfacePlane");
        // The inner class constructor takes the enclosing image first, then row stride, pixel
        // stride and buffer.
        Constructor<?> plane = type.getDeclaredConstructor(image.getClass(), int.class, int.class, ByteBuffer.class);
        plane.setAccessible(true);
        Object planes = Array.newInstance(type, 3);
        for (int i = 0; i < 3; i++) {
            // Worked example: the Y plane has row stride 32 and 32*24 = 768 bytes. Each chroma
            // plane has row stride 32>>1 = 16 and (32*24)>>2 = 192 bytes, the 4:2:0 size. Pixel
            // stride is 1 throughout.
            Array.set(planes, i, plane.newInstance(image, W >> (i > 0 ? 1 : 0), 1, ByteBuffer.allocate(W * H >> (i > 0 ? 2 : 0))));
        }
        ReflectionHelpers.setField(image, "mPlanes", planes);
        // The default executor is restored first, so the captured tasks, and anything they start,
        // run normally.
        ShadowPausedAsyncTask.overrideExecutor(null);
        tasks.forEach(Runnable::run);
        StartApp.settle();

        Intent next = shadowOf(photo).getNextStartedActivity();
        assertEquals(ProcessActivity.class.getName(), next.getComponent().getClassName());
        // The processing screen is started with the camera image action, not the gallery path.
        assertEquals("com.fabbyhair.android.PROCESS_CAMERA_IMAGE", next.getAction());
    }

    /** The phone's media store, whose newest photo was taken turned by 90 degrees. */
    public static class MediaStoreHost extends ContentProvider {
        @Override public MatrixCursor query(Uri u, String[] columns, String w, String[] a, String o) {
            // MatrixCursor.addRow throws IllegalArgumentException unless the caller asked for
            // exactly three columns.
            MatrixCursor cursor = new MatrixCursor(columns);
            cursor.addRow(new Object[] {7L, 90, 1000L});
            return cursor;
        }
        /**
         * Returns true so the provider counts as loaded. The write methods do nothing.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String w, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String w, String[] a) { return 0; }
    }

    @Test
    public void galleryThumbnailSwitchAndSettingsButtons() throws Exception {
        // Registered under "media", the MediaStore authority, so the photo screen's media queries
        // reach this stub.
        Robolectric.buildContentProvider(MediaStoreHost.class).create("media");
        Bitmap thumbnail = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        // Every thumbnail request gets this exact bitmap, which allows the identity check below.
        ShadowMediaStore.setStubBitmapForThumbnails(thumbnail);
        PhotoActivity photo = startWithCamera();
        CameraFragment camera = fragment(photo);
        ImageView gallery = photo.findViewById(R.id.galleryImageView);
        assertSame(thumbnail, ((BitmapDrawable) gallery.getDrawable()).getBitmap());
        // The rotation of 90 comes from the stub row's orientation value.
        assertEquals(90f, gallery.getRotation(), 0f);

        photo.findViewById(R.id.changeCameraImageView).performClick();
        StartApp.settle();
        // The switch goes from the front camera "1" to the back camera "0".
        assertEquals("0", camera.cameraDevice.getId());

        ImageView settingsButton = photo.findViewById(R.id.buttonSettings);
        assertNotNull(settingsButton.getDrawable());
        settingsButton.performClick();
        assertEquals(SettingsActivity.class.getName(),
                shadowOf(photo).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deniedCameraShowsThePanelWhoseButtonOpensAppSettings() throws Exception {
        // Only a front camera is registered and no permission is granted, so the screen asks for
        // the camera permission itself.
        addCamera("1", CameraCharacteristics.LENS_FACING_FRONT);
        PhotoActivity photo = Robolectric.buildActivity(PhotoActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(photo).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
        // PERMISSION_DENIED is answered for the single camera permission.
        photo.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED});
        // A surface is provided after the denial to show that having a preview surface does not
        // open the camera without the permission.
        provideSurface(photo);
        StartApp.settle();
        assertEquals(View.VISIBLE, photo.findViewById(R.id.permissionsPanel).getVisibility());
        assertNull(fragment(photo).cameraDevice);

        photo.findViewById(R.id.btn_open_settings).performClick();
        Intent settings = shadowOf(photo).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings intent targets this app's own details page through a package: URI.
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
    }

    @Test
    public void cameraReportingNoStreamMapIsNotOpened() throws Exception {
        StartApp.presetPreferences("privacy_accepted=true,launch_mode=1");
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // These characteristics have no SCALER_STREAM_CONFIGURATION_MAP, unlike the ones addCamera
        // builds.
        CameraCharacteristics c = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics shadow = Shadow.extract(c);
        shadow.set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_FRONT);
        shadow.set(CameraCharacteristics.SENSOR_ORIENTATION, 270);
        shadowOf((CameraManager) app.getSystemService(Context.CAMERA_SERVICE)).addCamera("1", c);
        PhotoActivity photo = (PhotoActivity) StartApp.launch();
        provideSurface(photo);
        StartApp.settle();

        // The camera is skipped, but the screen stays open rather than finishing.
        assertNull(fragment(photo).cameraDevice);
        assertFalse(photo.isFinishing());
    }
}
