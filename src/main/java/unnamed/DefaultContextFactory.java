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
    public final GlSurfaceBase view;
    public int[] attributes;
    public int clientVersionAttribute;

    public DefaultContextFactory(GlSurfaceBase glSurfaceBase) {
        this.view = glSurfaceBase;
        clientVersionAttribute = EGL14.EGL_CONTEXT_CLIENT_VERSION;
    }

    @Override // unnamed.EglContextFactory
    public EGLContext createContext(EGLDisplay display, EGLConfig config) {
        // The attribute list pairs the client-version key with eglContextClientVersion as its value
        // and ends with EGL_NONE. When eglContextClientVersion is 0, no list is passed and EGL
        // defaults apply.
        int[] array = {clientVersionAttribute, this.view.eglContextClientVersion, EGL14.EGL_NONE};
        return EGL14.eglCreateContext(display, config, EGL14.EGL_NO_CONTEXT,
                (view.eglContextClientVersion == 0) ? null : array, 0);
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
