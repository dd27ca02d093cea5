/*
 * Creates OpenGL ES 3 contexts through EGL14 that share objects with sharedContext, and destroys
 * them.
 */
package unnamed;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;

/**
* An EGLContextFactory that creates subcontexts of a shared context.
*/
public final class SharedEglContextFactory
implements EglContextFactory {

    private final EGLContext sharedContext;

    public SharedEglContextFactory(EGLContext sharedContext) {
        this.sharedContext = sharedContext;
    }

    @Override
    public final EGLContext createContext(EGLDisplay display, EGLConfig config) {
        // Requests a version 3 client; if the config cannot support it, eglCreateContext returns
        // EGL_NO_CONTEXT.
        int eglContextClientVersion = 3;

        int[] attribs = {
            EGL14.EGL_CONTEXT_CLIENT_VERSION, eglContextClientVersion,
            EGL14.EGL_NONE
        };

        if (sharedContext == EGL14.EGL_NO_CONTEXT) {
        }

        // If sharedContext is EGL_NO_CONTEXT the new context shares nothing; the trailing 0 is the
        // offset into attribs.
        return EGL14.eglCreateContext(display, config, sharedContext, attribs, 0);
    }

    @Override
    public final void destroyContext(EGLDisplay display, EGLContext context) {
        // A failed destroy is detected but nothing is thrown; the method returns normally.
        if (!EGL14.eglDestroyContext(display, context)) {
            StringBuilder sb = new StringBuilder();
            sb.append("display:");
            sb.append(display);
            sb.append(" context: ");
            sb.append(context);
        }
    }

}
