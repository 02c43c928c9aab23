/*
 * Stand-in of the Nemo native OpenGL ES 2 renderer (a JNI class whose .so is not shipped),
 * written for this build. It draws the latest NV21 frame NativeDataSourceManager holds for a
 * source id, turned and mirrored as the frame says and fitted into the view, with a YUV to RGB
 * shader. The dump path is kept; this stand-in does not dump frames.
 */
package vulture.module.call.nativemedia;

import android.opengl.GLES20;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class NativeOpenGLES2Renderer {
    private static final String TAG = "NativeGLES2Renderer";

    private static final String VERTEX_SHADER =
            "attribute vec4 aPosition;\n"
                    + "attribute vec2 aTexCoord;\n"
                    + "varying vec2 vTexCoord;\n"
                    + "void main() {\n"
                    + "  gl_Position = aPosition;\n"
                    + "  vTexCoord = aTexCoord;\n"
                    + "}\n";

    // NV21: a full-size Y plane, then interleaved V and U at half size. Uploaded as LUMINANCE and
    // LUMINANCE_ALPHA textures, V lands in .r and U in .a.
    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n"
                    + "varying vec2 vTexCoord;\n"
                    + "uniform sampler2D yTexture;\n"
                    + "uniform sampler2D vuTexture;\n"
                    + "void main() {\n"
                    + "  float y = texture2D(yTexture, vTexCoord).r;\n"
                    + "  vec4 vu = texture2D(vuTexture, vTexCoord);\n"
                    + "  float v = vu.r - 0.5;\n"
                    + "  float u = vu.a - 0.5;\n"
                    + "  gl_FragColor = vec4(y + 1.402 * v, y - 0.344 * u - 0.714 * v, y + 1.772 * u, 1.0);\n"
                    + "}\n";

    // texture coordinates of the corners bottom-left, bottom-right, top-left, top-right; image
    // rows start at the top, so t = 1 is the bottom of the image
    private static final float[] TEX_COORDS = {0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f};

    private String dumpFilePath;
    private int program;
    private int positionHandle;
    private int texCoordHandle;
    private final int[] textures = new int[2];
    private final FloatBuffer vertexBuffer = floatBuffer(8);
    private final FloatBuffer texCoordBuffer = floatBuffer(8);
    private ByteBuffer yBuffer;
    private ByteBuffer vuBuffer;
    private long lastSequence = -1;
    private String lastSourceId;

    public NativeOpenGLES2Renderer() {
    }

    public void setDumpFilePath(String path) {
        dumpFilePath = path;
    }

    /**
     * Must run on the GL thread with a current ES 2 context.
     */
    public void init() {
        program = createProgram();
        positionHandle = GLES20.glGetAttribLocation(program, "aPosition");
        texCoordHandle = GLES20.glGetAttribLocation(program, "aTexCoord");
        GLES20.glGenTextures(2, textures, 0);
        for (int texture : textures) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        }
        lastSequence = -1;
        Log.i(TAG, "init, dump path " + dumpFilePath);
    }

    /**
     * Draws the source's latest frame into a viewWidth x viewHeight viewport. Without a frame the
     * view is cleared.
     */
    public void draw(String sourceId, boolean isContent, int viewWidth, int viewHeight) {
        GLES20.glViewport(0, 0, viewWidth, viewHeight);
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        int width;
        int height;
        int rotation;
        boolean mirror;
        synchronized (NativeDataSourceManager.class) {
            NativeDataSourceManager.VideoFrame frame = NativeDataSourceManager.getVideoFrame(sourceId);
            if (frame == null || frame.data == null) {
                return;
            }
            width = frame.width;
            height = frame.height;
            rotation = frame.rotation;
            mirror = frame.mirror;
            if (frame.sequence != lastSequence || !sourceId.equals(lastSourceId)) {
                upload(frame);
                lastSequence = frame.sequence;
                lastSourceId = sourceId;
            }
        }

        setGeometry(width, height, rotation, mirror, viewWidth, viewHeight);

        GLES20.glUseProgram(program);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "yTexture"), 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[1]);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "vuTexture"), 1);

        GLES20.glEnableVertexAttribArray(positionHandle);
        GLES20.glVertexAttribPointer(positionHandle, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
        GLES20.glEnableVertexAttribArray(texCoordHandle);
        GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 0, texCoordBuffer);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(positionHandle);
        GLES20.glDisableVertexAttribArray(texCoordHandle);
    }

    private void upload(NativeDataSourceManager.VideoFrame frame) {
        int ySize = frame.width * frame.height;
        int vuSize = ySize / 2;
        if (yBuffer == null || yBuffer.capacity() != ySize) {
            yBuffer = ByteBuffer.allocateDirect(ySize);
            vuBuffer = ByteBuffer.allocateDirect(vuSize);
        }
        yBuffer.clear();
        yBuffer.put(frame.data, 0, ySize).position(0);
        vuBuffer.clear();
        vuBuffer.put(frame.data, ySize, Math.min(vuSize, frame.data.length - ySize)).position(0);

        GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE, frame.width, frame.height, 0,
                GLES20.GL_LUMINANCE, GLES20.GL_UNSIGNED_BYTE, yBuffer);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[1]);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_LUMINANCE_ALPHA, frame.width / 2, frame.height / 2, 0,
                GLES20.GL_LUMINANCE_ALPHA, GLES20.GL_UNSIGNED_BYTE, vuBuffer);
    }

    /**
     * Fits the turned image into the view, keeping its aspect ratio, and sets the texture
     * coordinates for the turn and the mirror.
     */
    private void setGeometry(int width, int height, int rotation, boolean mirror, int viewWidth, int viewHeight) {
        boolean sideways = (rotation & 1) == 1;
        float imageWidth = sideways ? height : width;
        float imageHeight = sideways ? width : height;
        float scaleX = 1f;
        float scaleY = 1f;
        if (viewWidth > 0 && viewHeight > 0 && imageWidth > 0 && imageHeight > 0) {
            float imageAspect = imageWidth / imageHeight;
            float viewAspect = (float) viewWidth / viewHeight;
            if (imageAspect > viewAspect) {
                scaleY = viewAspect / imageAspect;
            } else {
                scaleX = imageAspect / viewAspect;
            }
        }
        vertexBuffer.position(0);
        vertexBuffer.put(new float[]{-scaleX, -scaleY, scaleX, -scaleY, -scaleX, scaleY, scaleX, scaleY});
        vertexBuffer.position(0);

        // corner order bottom-left, bottom-right, top-left, top-right; each quarter turn clockwise
        // moves every corner's texture coordinate to the next corner around
        int[] ring = {0, 2, 3, 1};
        float[] coords = new float[8];
        for (int i = 0; i < 4; i++) {
            int from = ring[i];
            int to = ring[(i + (rotation & 3)) % 4];
            coords[to * 2] = TEX_COORDS[from * 2];
            coords[to * 2 + 1] = TEX_COORDS[from * 2 + 1];
        }
        if (mirror) {
            for (int i = 0; i < 4; i++) {
                coords[i * 2] = 1f - coords[i * 2];
            }
        }
        texCoordBuffer.position(0);
        texCoordBuffer.put(coords);
        texCoordBuffer.position(0);
    }

    private static int createProgram() {
        int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER);
        int fragmentShader = loadShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER);
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, fragmentShader);
        GLES20.glLinkProgram(program);
        int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        if (status[0] == 0) {
            Log.e(TAG, "link failed: " + GLES20.glGetProgramInfoLog(program));
        }
        return program;
    }

    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        if (status[0] == 0) {
            Log.e(TAG, "compile failed: " + GLES20.glGetShaderInfoLog(shader));
        }
        return shader;
    }

    private static FloatBuffer floatBuffer(int count) {
        return ByteBuffer.allocateDirect(count * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
    }
}
