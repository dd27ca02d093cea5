/*
 * Renders a GL surface that only clears to black. When the surface is created, it reads the GL
 * renderer, vendor and version strings and parses the ES version from them. On ES 3.1 or later it
 * also queries the compute-shader limits. All of these values go, as strings, to the view's
 * listener.
 */
package unnamed;

import android.opengl.GLES20;
import android.opengl.GLES31;
import android.opengl.GLSurfaceView;
import android.support.v4.util.Pair;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

final class GlRenderer implements GLSurfaceView.Renderer {
    private final EglPreviewSurface view;

    public final void onDrawFrame(GL10 gl10) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
    }

    public final void onSurfaceCreated(GL10 gl10, EGLConfig eGLConfig) {
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        String rendererString = GLES20.glGetString(GLES20.GL_RENDERER);
        String vendorString = GLES20.glGetString(GLES20.GL_VENDOR);
        String rendererVersion = GLES20.glGetString(GLES20.GL_VERSION);
        // A version that does not parse gives (0, 0), so the compute queries below are skipped.
        Pair<Integer, Integer> glesVersion = parseGlesVersion(rendererVersion);
        int versionMajor = glesVersion.first;
        int versionMinor = glesVersion.second;
        String maxStorageBlocks;
        String maxImageUniforms;
        String maxWorkGroupSize;
        // Compute limits are only queried on OpenGL ES 3.1 and later.
        if (versionMajor <= 3 && (versionMajor != 3 || versionMinor <= 0)) {
            maxStorageBlocks = "unknown";
            maxImageUniforms = "unknown";
            maxWorkGroupSize = "unknown";
        } else {
            // One single-element array is reused for every query, so each value is read out right
            // after its call.
            int[] ints = new int[1];
            GLES31.glGetIntegerv(GLES31.GL_MAX_COMPUTE_SHADER_STORAGE_BLOCKS, ints, 0);
            maxStorageBlocks = String.valueOf(ints[0]);
            GLES31.glGetIntegerv(GLES31.GL_MAX_COMPUTE_IMAGE_UNIFORMS, ints, 0);
            maxImageUniforms = String.valueOf(ints[0]);
            GLES31.glGetIntegeri_v(GLES31.GL_MAX_COMPUTE_WORK_GROUP_SIZE, 0, ints, 0);
            // The three work-group axes are joined with underscores. Limits of 1024, 1024 and 64
            // give "1024_1024_64".
            String workGroupSize = "" + ints[0];
            GLES31.glGetIntegeri_v(GLES31.GL_MAX_COMPUTE_WORK_GROUP_SIZE, 1, ints, 0);
            workGroupSize = workGroupSize + "_" + ints[0];
            GLES31.glGetIntegeri_v(GLES31.GL_MAX_COMPUTE_WORK_GROUP_SIZE, 2, ints, 0);
            maxWorkGroupSize = workGroupSize + "_" + ints[0];
        }

        // This runs on the GL thread, and the view's listener must already be set when the surface
        // is created.
        view.listener.onRendererReady(view, rendererString, vendorString, rendererVersion, maxStorageBlocks, maxImageUniforms, maxWorkGroupSize);
    }

    public final void onSurfaceChanged(GL10 gl10, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
    }

    /**
     * Pulls major and minor from strings like "OpenGL ES 3.2 extra". The version must be followed
     * by a space and more text. A version with other than exactly two dot-separated parts, such as
     * "3.1.2", gives (0, 0).
     */
    private static Pair<Integer, Integer> parseGlesVersion(String payload) {
        int major = 0;
        int minor = 0;
        Matcher matcher = Pattern.compile("OpenGL ES ([0-9\\.]+) .*").matcher(payload);
        if (matcher.find()) {
            String version = matcher.group(1);
          if (version != null) {
            String[] split = version.split("\\.");
            if (split.length == 2) {
              try {
                major = Integer.parseInt(split[0]);
                minor = Integer.parseInt(split[1]);
              } catch (NumberFormatException e) {
                // Parts that fail to parse stay zero.
              }
            }
          }
        }
        return new Pair<>(major, minor);
    }

    GlRenderer(EglPreviewSurface view) {
        this.view = view;
    }
}
