/*
 * Draws one 2D texture as a quad with a minimal GLES 2.0 shader pair, swapping red and blue when
 * the format is BGRA. The constructor needs a current GL context on the calling thread: it builds
 * shader text, creates and configures one texture, compiles and links the program, looks up
 * locations, and fills direct float buffers with the corner and texture coordinates. Callers set
 * the frame and view sizes, then call updateVertices to fit the frame inside the view at its own
 * aspect ratio.
 */
package unnamed;

import android.opengl.GLES20;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public final class TextureRenderer {
    /**
     * Pairs with VERTEX_COORDS corner by corner; the bottom-left vertex takes v = 1, so texture
     * row 0 is shown at the top of the quad.
     */
    private static final float[] TEX_COORDS =
            {0.0f, 1.0f, 1.0f, 1.0f, 0.0f, 0.0f, 1.0f, 0.0f};
    /**
     * Full clip-space square, corners listed bottom-left, bottom-right, top-left, top-right.
     */
    private static final float[] VERTEX_COORDS =
            {-1.0f, -1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f};
    public int[] textureIds;
    public int frameWidth;
    public int frameHeight;
    public int viewWidth;
    public int viewHeight;

    public FloatBuffer vertexBuffer;
    public int positionLocation;
    public FloatBuffer texCoordBuffer;
    public int texCoordLocation;
    public int samplerLocation;
    public int program;

    public TextureRenderer(int colorFormat) {
        String vertexSource = new ShaderSource().appendLine("attribute vec4 a_position;")
                .appendLine("attribute vec2 a_texcoord;").appendLine("varying vec2 v_texcoord;")
                .appendLine("void main() {").appendLine("  gl_Position = a_position;")
                .appendLine("  v_texcoord = a_texcoord;").appendLine("}").text;
        // The fragment shader either samples the texture directly or swaps its red and blue channels.
        ShaderSource fragment = new ShaderSource().appendLine("precision mediump float;")
                .appendLine("uniform sampler2D tex_sampler;").appendLine("varying vec2 v_texcoord;")
                .appendLine("void main() {");
        // enabled is switched per body variant, RGBA first and BGRA second, then set back to true
        // so the closing brace is always appended.
        fragment.enabled = colorFormat == RenderFlags.FORMAT_RGBA;
        fragment = fragment.appendLine("  gl_FragColor = texture2D(tex_sampler, v_texcoord);");
        fragment.enabled = colorFormat == RenderFlags.FORMAT_BGRA;
        fragment = fragment.appendLine("  vec4 color = texture2D(tex_sampler, v_texcoord);")
                .appendLine("  gl_FragColor = vec4(color.z, color.y, color.x, color.w);");
        fragment.enabled = true;
        String fragmentSource = fragment.appendLine("}").text;

        // Linear filtering without mipmaps plus CLAMP_TO_EDGE on both axes is what GLES 2.0
        // requires for sampling non-power-of-two textures.
        textureIds = new int[1];
        GLES20.glGenTextures(1, textureIds, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[0]);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);

        int vertexShader = compileShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        // The fragment shader is compiled only when the vertex shader was created; either result
        // of 0 leaves program at 0 with no exception.
        int fragmentShader = vertexShader != 0 ? compileShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource) : 0;
        if (fragmentShader == 0) {
            program = 0;

        } else {
            program = GLES20.glCreateProgram();
            if (program != 0) {

                GLES20.glAttachShader(program, vertexShader);
                checkGlError("glAttachShader");
                GLES20.glAttachShader(program, fragmentShader);
                checkGlError("glAttachShader");
                GLES20.glLinkProgram(program);
                int[] link = new int[1];
                GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, link, 0);
                // On link failure the program is deleted before throwing, and the message carries
                // the driver's info log.
                if (link[0] != GLES20.GL_TRUE) {
                    String log = GLES20.glGetProgramInfoLog(program);
                    GLES20.glDeleteProgram(program);
                    String logText = String.valueOf(log);
                    String message = logText.length() != 0 ? "Could not link program: ".concat(logText) :
                            new String("Could not link program: ");
                    throw new RuntimeException(message);
                }
            }
        }
        samplerLocation = GLES20.glGetUniformLocation(program, "tex_sampler");
        texCoordLocation = GLES20.glGetAttribLocation(program, "a_texcoord");
        positionLocation = GLES20.glGetAttribLocation(program, "a_position");
        // Eight floats need 32 bytes; native byte order lets GL read the direct buffer as written,
        // and the Buffer cast keeps position(0) compatible across Java versions.
        texCoordBuffer = ByteBuffer.allocateDirect(TEX_COORDS.length << 2)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        ((Buffer) texCoordBuffer.put(TEX_COORDS)).position(0);
        vertexBuffer = ByteBuffer.allocateDirect(VERTEX_COORDS.length << 2)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();
        ((Buffer) vertexBuffer.put(VERTEX_COORDS)).position(0);
    }

    /**
     * Shrinks the quad on one axis so the frame keeps its aspect ratio. Example: frame 1280x720
     * (1.778), view 1080x1920 (0.5625) gives 0.316, so top and bottom become ±0.316 with full
     * width. Frame 720x1280 in a 1920x1080 view gives 3.16, so left and right become ±0.316. Both
     * heights must be nonzero; float division by zero yields infinity or NaN, not an exception.
     */
    final void updateVertices() {
        if (vertexBuffer != null) {
            float frameAspect = frameWidth / (float) frameHeight;
            float viewAspect = (viewWidth / (float) viewHeight) / frameAspect;
            float bottom = -1.0f;
            float top = 1.0f;
            float right = 1.0f;
            float left = -1.0f;
            if (viewAspect > 1.0f) {
                float inverseAspect = 1.0f / viewAspect;
                left = -inverseAspect;
                right = inverseAspect;
                bottom = -1.0f;
                top = 1.0f;
            } else {
                bottom = -viewAspect;
                top = viewAspect;
            }
            float[] coords =
                    {left, bottom, right, bottom, left, top, right, top};
            ((Buffer) vertexBuffer.put(coords)).position(0);
        }
    }

    /**
     * Returns 0 when glCreateShader fails; a compile failure deletes the shader and throws with
     * the type and info log.
     */
    private static int compileShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        if (shader != 0) {
            GLES20.glShaderSource(shader, source);
            GLES20.glCompileShader(shader);
            int[] status = new int[1];
            GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
            if (status[0] == 0) {
                String log = GLES20.glGetShaderInfoLog(shader);
                GLES20.glDeleteShader(shader);
                String logText = String.valueOf(log);
                throw new RuntimeException(new StringBuilder(logText.length() + 37).append("Could not compile shader ").append(type).append(":").append(log).toString());
            }
        }
        return shader;
    }

    /**
     * Reads one pending GL error and throws with the operation name; a clear state returns
     * silently.
     */
    public static void checkGlError(String op) {
        int error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR) {
            String text = String.valueOf(op);
            throw new RuntimeException(new StringBuilder(text.length() + 21).append(op).append(": glError ").append(error).toString());
        }
    }

}
