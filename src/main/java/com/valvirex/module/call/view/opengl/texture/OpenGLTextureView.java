/*
 * A texture-backed GL view whose drawing is handed to a native renderer. init installs a context
 * factory that requests OpenGL ES 2 contexts, then a Renderer that wraps this view's single native
 * renderer instance. Callers choose what to draw with setSourceID and setContent. On each frame,
 * the Renderer passes those values and the surface size saved in onSurfaceChanged to the native
 * draw call. When no source ID is set, it clears the color buffer instead. takeShot reads the
 * current frame back into a Bitmap.
 */
package com.valvirex.module.call.view.opengl.texture;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.AttributeSet;

import com.valvirex.module.call.view.opengl.GLTextureView;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.opengles.GL10;

import vulture.module.call.nativemedia.NativeOpenGLES2Renderer;

public class OpenGLTextureView extends GLTextureView {
    private static final String TAG = "OpenGLTextureView";

    /**
     * The same instance is handed to the Renderer in init, so setup and drawing calls all go to
     * this one native object.
     */
    private NativeOpenGLES2Renderer jniRender = new NativeOpenGLES2Renderer();
    /**
     * Both fields are volatile so that values written through the setters are visible to whichever
     * thread runs onDrawFrame.
     */
    private volatile String sourceID;
    private volatile boolean isContent;

    public OpenGLTextureView(Context context) {
        super(context);
        init();
    }

    public OpenGLTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setEGLContextFactory( new OpenGLTextureView.ContextFactory() );
        setEGLContextClientVersion(2);
        setRenderer(new Renderer(jniRender));
        // render only when requested
        setRenderMode(0);
    }

    public boolean isContent() {
        return  isContent;
    }

    public void setContent(boolean isContent) {
        this.isContent = isContent;
    }

    public void setSourceID(String sourceID) {
        this.sourceID = sourceID;
    }

    private static class ContextFactory implements EGLContextFactory {
        private static int EGL_CONTEXT_CLIENT_VERSION = 0x3098;

        public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig eglConfig) {
            // The EGL attribute list is made of key-value pairs and ends with EGL_NONE; here it
            // asks for a client version 2 context.
            int[] attrib_list = { EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE };
            return egl.eglCreateContext(display, eglConfig, EGL10.EGL_NO_CONTEXT, attrib_list);
        }

        public void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context) {
            egl.eglDestroyContext(display, context);
        }
    }

    /**
     * This is a non-static inner class, so onDrawFrame reads the enclosing view's current sourceID
     * and isContent on every frame.
     */
    private class Renderer implements GLTextureView.Renderer{
        private NativeOpenGLES2Renderer jniRender;
        /**
         * Set only in onSurfaceChanged; both stay zero until that callback has run.
         */
        private int viewWidth, viewHeight;

        Renderer(NativeOpenGLES2Renderer jniRender) {
            this.jniRender = jniRender;
        }

        public void onDrawFrame(GL10 gl) {
            // A null or empty source ID means there is nothing to render, so the frame is cleared
            // rather than drawn.
            if (sourceID != null && !sourceID.isEmpty()) {
                jniRender.draw(sourceID, isContent, viewWidth, viewHeight);
            } else {
                gl.glClear( GL10.GL_COLOR_BUFFER_BIT);
            }
        }

        /**
         * Reads RGBA bytes into a native-order buffer, swaps the red and blue bytes of each int so
         * the pixels suit ARGB_8888, then flips the rows, because glReadPixels returns the bottom
         * row first.
         */
        protected Bitmap takeShot(GL10 gl) {
            final int pixelCount = viewWidth * viewHeight;

            final ByteBuffer buffer = ByteBuffer.allocateDirect(pixelCount * 4);
            buffer.order(ByteOrder.nativeOrder());
            gl.glReadPixels(0, 0, viewWidth, viewHeight, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, buffer);
            final int[] pixelsBuffer =  new int[pixelCount];
            buffer.asIntBuffer().get(pixelsBuffer);
            for (int i = 0; i < pixelCount; i++) {
                int pixel = pixelsBuffer[i];
                int blue = (pixel & 0xff) << 16;
                int red = (pixel & 0xff0000) >> 16;
                // Alpha and green stay in place while bytes 0 and 2 swap; for example, 0x11223344
                // becomes 0x11443322.
                pixelsBuffer[i] = (pixel & 0xff00ff00) | red | blue;
            }

            final Bitmap bitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
            // The offset starts at the last row and the negative stride walks upward; with width 4
            // and height 3, it starts at index 8 and steps by -4.
            bitmap.setPixels(pixelsBuffer, (pixelCount- viewWidth), -viewWidth, 0, 0, viewWidth, viewHeight);
            return bitmap;
        }

        public void onSurfaceChanged(GL10 gl, int width, int height) {
            viewWidth = width;
            viewHeight = height;
        }

        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            String dir = Environment.getExternalStorageDirectory().getAbsolutePath();
            // The dump path is set before init() is called on the native renderer.
            jniRender.setDumpFilePath(dir + "/dumpNV12.yuv");
            jniRender.init();
        }
    }
}
