package com.norletix.apps.fabby;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLDisplay;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEGL14;

import java.util.Arrays;
import java.util.IdentityHashMap;
import java.util.Map;

/**
 * The host's EGL driver (robolectric.properties shadows=): Robolectric's ShadowEGL14 hands out a config
 * for any request but cannot be asked its attributes, where a phone's driver answers them. This one
 * answers, for each config it handed out (each a new object), the sizes that were asked for (an exact match).
 */
@Implements(EGL14.class)
public class ShadowEglDriver extends ShadowEGL14 {
    private static final Map<EGLConfig, int[]> requested = new IdentityHashMap<>();

    @Implementation
    protected static boolean eglChooseConfig(EGLDisplay display, int[] attributes, int attributesOffset,
            EGLConfig[] configs, int configsOffset, int configsSize, int[] count, int countOffset) {
        boolean found = ShadowEGL14.eglChooseConfig(display, attributes, attributesOffset, configs,
                configsOffset, configsSize, count, countOffset);
        if (found && configs != null && configs[configsOffset] != null) {
            synchronized (requested) {
                requested.put(configs[configsOffset],
                        Arrays.copyOfRange(attributes, attributesOffset, attributes.length));
            }
        }
        return found;
    }

    @Implementation
    protected static boolean eglGetConfigAttrib(EGLDisplay display, EGLConfig config, int attribute,
            int[] value, int offset) {
        int[] attributes;
        synchronized (requested) {
            attributes = requested.get(config);
        }
        if (attributes == null) {
            return false;
        }
        value[offset] = 0;
        for (int i = 0; i + 1 < attributes.length && attributes[i] != EGL14.EGL_NONE; i += 2) {
            if (attributes[i] == attribute) {
                value[offset] = attributes[i + 1];
            }
        }
        return true;
    }
}
