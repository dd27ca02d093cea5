package unnamed;

import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import com.norletix.core.RenderEngine;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * The GL renderer of a CameraPreviewView: owns the SurfaceTexture the camera writes to (on an
 * external texture of the engine's shared context) and draws each camera frame over the view's
 * scaled preview area. It tells the view's callbacks when the texture is ready, when its size
 * changes and after each frame drawn while the view is ready.
 */
public final class SurfaceTextureHolder implements SurfaceTexture.OnFrameAvailableListener {
    private static final String VERTEX_SHADER =
            "uniform mat4 u_texMatrix;\n"
            + "attribute vec4 a_position;\n"
            + "attribute vec4 a_texcoord;\n"
            + "varying vec2 v_texcoord;\n"
            + "void main() {\n"
            + "  gl_Position = a_position;\n"
            + "  v_texcoord = (u_texMatrix * a_texcoord).xy;\n"
            + "}\n";
    private static final String FRAGMENT_SHADER =
            "#extension GL_OES_EGL_image_external : require\n"
            + "precision mediump float;\n"
            + "uniform samplerExternalOES tex_sampler;\n"
            + "varying vec2 v_texcoord;\n"
            + "void main() {\n"
            + "  gl_FragColor = texture2D(tex_sampler, v_texcoord);\n"
            + "}\n";
    private static final float[] VERTEX_COORDS = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
    private static final float[] TEX_COORDS = {0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f};

    private final CameraPreviewView view;
    private SurfaceTexture surfaceTexture;
    private final float[] texMatrix = new float[16];
    private int program;
    private int textureId;
    private int positionLocation, texCoordLocation, texMatrixLocation, samplerLocation;
    private FloatBuffer vertexBuffer, texCoordBuffer;
    private boolean sized;

    public SurfaceTextureHolder(CameraPreviewView view) {
        this.view = view;
    }

    /** The camera's target; null until the GL surface exists. */
    public SurfaceTexture getSurfaceTexture() {
        return surfaceTexture;
    }

    /** On the GL thread, with the view's context current. */
    public void onSurfaceCreated() {
        textureId = RenderEngine.get().createExternalTexture();
        surfaceTexture = new SurfaceTexture(textureId);
        surfaceTexture.setOnFrameAvailableListener(this);
        program = buildProgram();
        positionLocation = GLES20.glGetAttribLocation(program, "a_position");
        texCoordLocation = GLES20.glGetAttribLocation(program, "a_texcoord");
        texMatrixLocation = GLES20.glGetUniformLocation(program, "u_texMatrix");
        samplerLocation = GLES20.glGetUniformLocation(program, "tex_sampler");
        vertexBuffer = toBuffer(VERTEX_COORDS);
        texCoordBuffer = toBuffer(TEX_COORDS);
        sized = false;
    }

    /** The first size reports the texture available; later ones report a size change. */
    public void onSurfaceChanged(final int width, final int height) {
        GLES20.glViewport(0, 0, width, height);
        final boolean first = !sized;
        sized = true;
        // The callbacks open the camera and lay out the view: they run on the UI thread.
        view.post(new Runnable() {
            @Override
            public void run() {
                PreviewSurfaceCallbacks callback = view.callback;
                if (callback == null) {
                    return;
                }
                if (first) {
                    callback.onTextureAvailable(width, height);
                } else {
                    callback.onTextureSizeChanged(width, height);
                }
            }
        });
    }

    /** Draws the latest camera frame, then tells the callbacks while the view is ready. */
    public void onDrawFrame() {
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        if (surfaceTexture == null) {
            return;
        }
        surfaceTexture.updateTexImage();
        surfaceTexture.getTransformMatrix(texMatrix);
        if (!view.needsLayout) {
            GLES20.glViewport(view.offsetX, view.offsetY, view.scaledWidth, view.scaledHeight);
        }
        GLES20.glUseProgram(program);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
        GLES20.glUniform1i(samplerLocation, 0);
        GLES20.glUniformMatrix4fv(texMatrixLocation, 1, false, texMatrix, 0);
        GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
        GLES20.glEnableVertexAttribArray(positionLocation);
        GLES20.glVertexAttribPointer(texCoordLocation, 2, GLES20.GL_FLOAT, false, 0, texCoordBuffer);
        GLES20.glEnableVertexAttribArray(texCoordLocation);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(positionLocation);
        GLES20.glDisableVertexAttribArray(texCoordLocation);
        PreviewSurfaceCallbacks callback = view.callback;
        if (callback != null && view.ready.get()) {
            callback.onFrameDrawn();
        }
    }

    /** A new camera frame: the view draws it on its GL thread. */
    @Override
    public void onFrameAvailable(SurfaceTexture texture) {
        view.requestRender();
    }

    private static FloatBuffer toBuffer(float[] values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }

    private static int buildProgram() {
        int vertex = compile(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER);
        int fragment = compile(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER);
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertex);
        GLES20.glAttachShader(program, fragment);
        GLES20.glLinkProgram(program);
        int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        if (status[0] != GLES20.GL_TRUE) {
            String log = GLES20.glGetProgramInfoLog(program);
            GLES20.glDeleteProgram(program);
            throw new RuntimeException("Could not link preview program: " + log);
        }
        return program;
    }

    private static int compile(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        if (status[0] == 0) {
            String log = GLES20.glGetShaderInfoLog(shader);
            GLES20.glDeleteShader(shader);
            throw new RuntimeException("Could not compile preview shader " + type + ": " + log);
        }
        return shader;
    }
}
