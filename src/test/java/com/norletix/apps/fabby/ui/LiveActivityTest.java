/*
 * Tests that the live camera screen falls back to the photo screen on a device with only GLES 3.0.
 * The test sets launch mode 2, a front camera feature, a GLES 3.0 configuration, the camera
 * permission and a registered front camera, so the app opens LiveActivity. It waits for the GL
 * preview to be attached, checks how that preview is wired, then fires the surface callbacks and
 * one camera frame. It then expects LiveActivity to have saved launch mode 1, finished, and
 * restarted LaunchActivity, which now routes to PhotoActivity.
 */
package com.norletix.apps.fabby.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.content.pm.PackageManager;
import android.graphics.ImageFormat;
import android.graphics.PixelFormat;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.params.StreamConfiguration;
import android.hardware.camera2.params.StreamConfigurationDuration;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.support.v4.app.Fragment;
import android.view.SurfaceHolder;
import android.view.ViewGroup;

import com.fabbyhair.android.R;
import com.norletix.apps.fabby.AppTest;
import com.norletix.apps.fabby.StartApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import java.lang.ref.WeakReference;

import unnamed.CameraPreviewView;
import unnamed.AppPreferences;
import unnamed.EglPreviewSurface;
import unnamed.FrameDispatcher;
import unnamed.SharedEglContextFactory;

/** The live camera screen. */
@RunWith(RobolectricTestRunner.class)
public class LiveActivityTest extends AppTest {

    @Test
    public void withoutGles31TheLiveScreenFallsBackToThePhotoScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StartApp.presetPreferences("privacy_accepted=true,launch_mode=2");
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FRONT, true);
        ConfigurationInfo gles3 = new ConfigurationInfo();
        // 0x30000 is GLES 3.0. This is enough for LaunchActivity to choose the live screen but
        // below the 3.1 the live preview checks for.
        gles3.reqGlEsVersion = 0x30000;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gles3);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        addFrontCamera(app);
        LiveActivity live = (LiveActivity) StartApp.launch();

        // Once the engine hands over its EGL context, the GL preview is built on it.
        ViewGroup surfaces = live.findViewById(R.id.surfaceContainer);
        // Settles up to 100 rounds until the container gets a child. If none appears, the cast and
        // field reads below fail.
        for (int i = 0; i < 100 && surfaces.getChildCount() == 0; i++) {
            StartApp.settle();
        }
        CameraPreviewView preview = (CameraPreviewView) surfaces.getChildAt(0);
        assertTrue(preview.contextFactory instanceof SharedEglContextFactory);
        assertTrue(surfaces.getChildAt(1) instanceof EglPreviewSurface);
        // The preview's two texture holder fields refer to the same object.
        assertSame(preview.textureHolder, preview.surfaceTextureHolder);
        Fragment camera = live.getSupportFragmentManager().findFragmentById(R.id.container);
        assertNotNull(camera.getChildFragmentManager().findFragmentByTag("effect-controls"));
        // A static EGL context on FrameDispatcher must be set once the engine has handed it over.
        assertNotNull(FrameDispatcher.eglContext);

        // The window gives the preview its surface: the GL thread makes its texture and the camera
        // opens on it; the first camera frame drawn checks the GL version, which is below 3.1 here.
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
        // The callbacks are called by hand for each registered listener, standing in for the
        // window creating the surface, and then a 480×800 size is emitted.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        holder.emitSurfaceChanged(PixelFormat.RGBA_8888, 480, 800);
        StartApp.settle();
        // By now the GL thread has made the texture the camera opens on.
        assertTrue(preview.isAvailable());
        // The camera delivers a frame into the preview's texture, as its native side does.
        ReflectionHelpers.callStaticMethod(SurfaceTexture.class, "postEventFromNative",
                ReflectionHelpers.ClassParameter.from(WeakReference.class,
                        new WeakReference<>(preview.getPreviewTexture())));
        StartApp.settle();

        assertTrue(live.isFinishing());
        // The fallback stored launch mode 1 in preferences, and that value is what makes the
        // restarted router pick the photo screen.
        assertEquals(1, AppPreferences.getLaunchMode(app));
        Intent launch = shadowOf(live).getNextStartedActivity();
        assertEquals(LaunchActivity.class.getName(), launch.getComponent().getClassName());
        // The restarted LaunchActivity is built from the exact intent LiveActivity started.
        LaunchActivity router = Robolectric.buildActivity(LaunchActivity.class, launch).setup().get();
        assertEquals(PhotoActivity.class.getName(),
                shadowOf(router).getNextStartedActivity().getComponent().getClassName());
    }

    /** The phone's front camera, with one output size. */
    private static void addFrontCamera(Application app) {
        // Characteristics for a front-facing lens with sensor orientation 270.
        CameraCharacteristics camera = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics shadow = Shadow.extract(camera);
        shadow.set(CameraCharacteristics.LENS_FACING, CameraMetadata.LENS_FACING_FRONT);
        shadow.set(CameraCharacteristics.SENSOR_ORIENTATION, 270);
        // Two 32×24 outputs, one YUV_420_888 and one in the implementation-defined format.
        StreamConfiguration[] outputs = {new StreamConfiguration(ImageFormat.YUV_420_888, 32, 24, false),
                new StreamConfiguration(0x22 /* IMPLEMENTATION_DEFINED */, 32, 24, false)};
        // The map gets these outputs, empty duration arrays, null for its remaining arrays and
        // false for its final flag.
        shadow.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, new StreamConfigurationMap(outputs,
                new StreamConfigurationDuration[0], new StreamConfigurationDuration[0], null, null, null, null, null,
                null, null, null, null, null, null, null, null, null, false));
        // Registered as camera "1" with the shadow CameraManager, so the live screen finds it when
        // listing cameras.
        shadowOf((CameraManager) app.getSystemService(Context.CAMERA_SERVICE)).addCamera("1", camera);
    }
}
