package unnamed;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;

/**
 * Creates EGL contexts using the eglContextClientVersion of the owning surface.
 */
public class DefaultContextFactory implements EglContextFactory {
    public float unusedScale;
    public final GlSurfaceBase options;
    public int[] attributes;
    public int clientVersion;

    public DefaultContextFactory(GlSurfaceBase glSurfaceBase) {
        this.options = glSurfaceBase;
        // EGL_CONTEXT_CLIENT_VERSION
        clientVersion = 12440;
    }

    @Override // unnamed.EglContextFactory
    public EGLContext createContext(EGLDisplay display, EGLConfig config) {
        // The attribute list pairs the client-version key with eglContextClientVersion as its value
        // and ends with EGL_NONE. When eglContextClientVersion is 0, no list is passed and EGL
        // defaults apply.
        int[] array = {clientVersion, this.options.eglContextClientVersion, EGL14.EGL_NONE};
        return EGL14.eglCreateContext(display, config, EGL14.EGL_NO_CONTEXT,
                (options.eglContextClientVersion == 0) ? null : array, 0);
    }

    @Override // unnamed.EglContextFactory
    public void destroyContext(EGLDisplay display, EGLContext context) {
        // A failed destroy is reported through EglHelper with the EGL error code.
        if (!EGL14.eglDestroyContext(display, context)) {
            String displayText = String.valueOf(display);
            String contextText = String.valueOf(context);
            StringBuilder sb =
                    new StringBuilder(displayText.length() + 18 + contextText.length());
            sb.append("display:").append(displayText).append(" context: ").append(contextText);
            EglHelper.reportError("eglDestroyContex", EGL14.eglGetError());
        }
    }

    /**
     * The byte argument is ignored. This behaves like the one-argument constructor.
     */
    public DefaultContextFactory(GlSurfaceBase glSurfaceBase, byte b) {
        this(glSurfaceBase);
    }
}
