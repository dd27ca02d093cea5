/*
 * Contract for creating an EGL context for a display and config, and for destroying it later.
 */
package unnamed;

import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;

public interface EglContextFactory {

    EGLContext createContext(EGLDisplay display, EGLConfig eglConfig);

    void destroyContext(EGLDisplay display, EGLContext context);
}
