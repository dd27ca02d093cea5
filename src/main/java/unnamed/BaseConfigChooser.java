/*
 * Asks EGL for configs that meet minimum sizes and then filters them for exact colour sizes. It
 * sorts what remains with EglConfigEntry's ordering and returns the first, throwing
 * IllegalArgumentException when nothing fits.
 */
package unnamed;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLDisplay;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Picks an EGL config with exact colour sizes and at least the asked depth and stencil, for the
 * given GLES major version; among several, the one with the smallest depth.
 */
public class BaseConfigChooser {
    /** EGL_OPENGL_ES3_BIT_KHR. */
    private static final int EGL_OPENGL_ES3_BIT = 0x40;

    private final int glMajorVersion;
    private final int redSize, greenSize, blueSize, alphaSize, depthSize, stencilSize;

    public BaseConfigChooser(int glMajorVersion, int redSize, int greenSize, int blueSize,
            int alphaSize, int depthSize, int stencilSize) {
        this.glMajorVersion = glMajorVersion;
        this.redSize = redSize;
        this.greenSize = greenSize;
        this.blueSize = blueSize;
        this.alphaSize = alphaSize;
        this.depthSize = depthSize;
        this.stencilSize = stencilSize;
    }

    public EGLConfig chooseConfig(EGLDisplay display) {
        // A major version of 2 asks for the ES2 bit; 3 or higher asks for the ES3 bit.
        int renderable = glMajorVersion >= 3 ? EGL_OPENGL_ES3_BIT : EGL14.EGL_OPENGL_ES2_BIT;
        int[] attributes = {
            EGL14.EGL_RED_SIZE, redSize, EGL14.EGL_GREEN_SIZE, greenSize,
            EGL14.EGL_BLUE_SIZE, blueSize, EGL14.EGL_ALPHA_SIZE, alphaSize,
            EGL14.EGL_DEPTH_SIZE, depthSize, EGL14.EGL_STENCIL_SIZE, stencilSize,
            EGL14.EGL_RENDERABLE_TYPE, renderable, EGL14.EGL_NONE};
        int[] count = new int[1];
        // With a null array this call only counts the matches into count[0], which sizes the array
        // for the second call.
        if (!EGL14.eglChooseConfig(display, attributes, 0, null, 0, 0, count, 0)) {
            throw new IllegalArgumentException("eglChooseConfig failed");
        }
        if (count[0] <= 0) {
            throw new IllegalArgumentException("No configs match configSpec");
        }
        EGLConfig[] configs = new EGLConfig[count[0]];
        if (!EGL14.eglChooseConfig(display, attributes, 0, configs, 0, configs.length, count, 0)) {
            throw new IllegalArgumentException("eglChooseConfig#2 failed");
        }
        List<EglConfigEntry> matches = new ArrayList<>();
        for (EGLConfig config : configs) {
            // Skips slots the second call left unfilled.
            if (config == null) continue;
            int depth = attribute(display, config, EGL14.EGL_DEPTH_SIZE);
            int stencil = attribute(display, config, EGL14.EGL_STENCIL_SIZE);
            // eglChooseConfig treats the sizes as minimums, so exact colours are enforced here.
            // Example: asking 8, 8, 8, 8 with depth 16 and stencil 0 keeps an RGBA8888 config with
            // depth 24 but rejects an RGB565 one.
            if (depth >= depthSize && stencil >= stencilSize
                    && attribute(display, config, EGL14.EGL_RED_SIZE) == redSize
                    && attribute(display, config, EGL14.EGL_GREEN_SIZE) == greenSize
                    && attribute(display, config, EGL14.EGL_BLUE_SIZE) == blueSize
                    && attribute(display, config, EGL14.EGL_ALPHA_SIZE) == alphaSize) {
                matches.add(new EglConfigEntry(config, depth));
            }
        }
        if (matches.isEmpty()) {
            throw new IllegalArgumentException("No config chosen");
        }
        // The sort order comes from EglConfigEntry; only its first entry is used.
        Collections.sort(matches);
        return matches.get(0).config;
    }

    private static int attribute(EGLDisplay display, EGLConfig config, int attribute) {
        int[] value = new int[1];
        // A failed query reads as 0, so it passes a colour check only when 0 was asked, and a
        // depth or stencil check only when the request is 0.
        return EGL14.eglGetConfigAttrib(display, config, attribute, value, 0) ? value[0] : 0;
    }
}
