package com.valvirex.module.call.view.opengl;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.util.Log;
import android.view.TextureView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

/**
 * A TextureView that renders with OpenGL ES on its own thread, like GLSurfaceView. The render
 * thread lives as long as the view's surface texture: it starts when the texture becomes
 * available and ends when it is destroyed, so each new surface gets a new EGL context and a new
 * {@link Renderer#onSurfaceCreated} call.
 */
public class GLTextureView extends TextureView implements TextureView.SurfaceTextureListener {
    private static final String TAG = "GLTextureView";

    /**
     * Draws only when the surface is created or resized.
     */
    public static final int RENDERMODE_WHEN_DIRTY = 0;
    /**
     * Draws frame after frame.
     */
    public static final int RENDERMODE_CONTINUOUSLY = 1;

    private static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;
    private static final int EGL_OPENGL_ES2_BIT = 4;

    private final Object mLock = new Object();
    private EGLContextFactory mEGLContextFactory;
    private int mEGLContextClientVersion;
    private Renderer mRenderer;
    private int mRenderMode = RENDERMODE_CONTINUOUSLY;
    private GLThread mGLThread;

    public interface Renderer {
        void onSurfaceCreated(GL10 gl, EGLConfig config);

        void onSurfaceChanged(GL10 gl, int width, int height);

        void onDrawFrame(GL10 gl);
    }

    public interface EGLContextFactory {
        EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig eglConfig);

        void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context);
    }

    public GLTextureView(Context context) {
        super(context);
        setSurfaceTextureListener(this);
    }

    public GLTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    public void setEGLContextFactory(EGLContextFactory factory) {
        mEGLContextFactory = factory;
    }

    public void setEGLContextClientVersion(int version) {
        mEGLContextClientVersion = version;
    }

    public void setRenderer(Renderer renderer) {
        if (mEGLContextFactory == null) {
            mEGLContextFactory = new DefaultContextFactory();
        }
        mRenderer = renderer;
    }

    /**
     * @param renderMode {@link #RENDERMODE_WHEN_DIRTY} or {@link #RENDERMODE_CONTINUOUSLY}
     */
    public void setRenderMode(int renderMode) {
        synchronized (mLock) {
            mRenderMode = renderMode;
            mLock.notifyAll();
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        if (mRenderer == null) {
            return;
        }
        mGLThread = new GLThread(surface, width, height);
        mGLThread.start();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        if (mGLThread != null) {
            mGLThread.onSizeChanged(width, height);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // The render thread must have let go of the surface before the texture is released.
        if (mGLThread != null) {
            mGLThread.requestExitAndWait();
            mGLThread = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    private class DefaultContextFactory implements EGLContextFactory {
        public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig config) {
            int[] attribList = {EGL_CONTEXT_CLIENT_VERSION, mEGLContextClientVersion, EGL10.EGL_NONE};
            return egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT,
                    mEGLContextClientVersion != 0 ? attribList : null);
        }

        public void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context) {
            egl.eglDestroyContext(display, context);
        }
    }

    private class GLThread extends Thread {
        private final SurfaceTexture mSurfaceTexture;
        private int mWidth;
        private int mHeight;
        private boolean mSizeChanged = true;
        private boolean mExit;
        private boolean mExited;

        private EGL10 mEgl;
        private EGLDisplay mDisplay = EGL10.EGL_NO_DISPLAY;
        private EGLConfig mConfig;
        private EGLContext mContext = EGL10.EGL_NO_CONTEXT;
        private EGLSurface mSurface = EGL10.EGL_NO_SURFACE;

        GLThread(SurfaceTexture surfaceTexture, int width, int height) {
            super("GLThread");
            mSurfaceTexture = surfaceTexture;
            mWidth = width;
            mHeight = height;
        }

        void onSizeChanged(int width, int height) {
            synchronized (mLock) {
                mWidth = width;
                mHeight = height;
                mSizeChanged = true;
                mLock.notifyAll();
            }
        }

        void requestExitAndWait() {
            synchronized (mLock) {
                mExit = true;
                mLock.notifyAll();
                while (!mExited) {
                    try {
                        mLock.wait();
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        return;
                    }
                }
            }
        }

        @Override
        public void run() {
            try {
                guardedRun();
            } catch (InterruptedException e) {
                // exit
            } catch (RuntimeException e) {
                Log.e(TAG, "render thread failed", e);
            } finally {
                releaseEgl();
                synchronized (mLock) {
                    mExited = true;
                    mLock.notifyAll();
                }
            }
        }

        private void guardedRun() throws InterruptedException {
            initEgl();
            GL10 gl = (GL10) mContext.getGL();
            mRenderer.onSurfaceCreated(gl, mConfig);
            while (true) {
                int width;
                int height;
                boolean sizeChanged;
                synchronized (mLock) {
                    while (!mExit && !mSizeChanged && mRenderMode != RENDERMODE_CONTINUOUSLY) {
                        mLock.wait();
                    }
                    if (mExit) {
                        return;
                    }
                    width = mWidth;
                    height = mHeight;
                    sizeChanged = mSizeChanged;
                    mSizeChanged = false;
                }
                if (sizeChanged) {
                    mRenderer.onSurfaceChanged(gl, width, height);
                }
                mRenderer.onDrawFrame(gl);
                if (!mEgl.eglSwapBuffers(mDisplay, mSurface)) {
                    Log.w(TAG, "eglSwapBuffers failed: " + mEgl.eglGetError());
                    return;
                }
            }
        }

        private void initEgl() {
            mEgl = (EGL10) EGLContext.getEGL();
            mDisplay = mEgl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
            if (!mEgl.eglInitialize(mDisplay, new int[2])) {
                throw new RuntimeException("eglInitialize failed: " + mEgl.eglGetError());
            }
            int[] configSpec = {
                    EGL10.EGL_RED_SIZE, 8,
                    EGL10.EGL_GREEN_SIZE, 8,
                    EGL10.EGL_BLUE_SIZE, 8,
                    EGL10.EGL_ALPHA_SIZE, 8,
                    EGL10.EGL_DEPTH_SIZE, 0,
                    EGL10.EGL_RENDERABLE_TYPE, mEGLContextClientVersion == 2 ? EGL_OPENGL_ES2_BIT : 1,
                    EGL10.EGL_NONE
            };
            EGLConfig[] configs = new EGLConfig[1];
            int[] numConfig = new int[1];
            if (!mEgl.eglChooseConfig(mDisplay, configSpec, configs, 1, numConfig) || numConfig[0] <= 0) {
                throw new RuntimeException("eglChooseConfig failed: " + mEgl.eglGetError());
            }
            mConfig = configs[0];
            mContext = mEGLContextFactory.createContext(mEgl, mDisplay, mConfig);
            if (mContext == null || mContext == EGL10.EGL_NO_CONTEXT) {
                mContext = EGL10.EGL_NO_CONTEXT;
                throw new RuntimeException("createContext failed: " + mEgl.eglGetError());
            }
            mSurface = mEgl.eglCreateWindowSurface(mDisplay, mConfig, mSurfaceTexture, null);
            if (mSurface == null || mSurface == EGL10.EGL_NO_SURFACE) {
                mSurface = EGL10.EGL_NO_SURFACE;
                throw new RuntimeException("eglCreateWindowSurface failed: " + mEgl.eglGetError());
            }
            if (!mEgl.eglMakeCurrent(mDisplay, mSurface, mSurface, mContext)) {
                throw new RuntimeException("eglMakeCurrent failed: " + mEgl.eglGetError());
            }
        }

        private void releaseEgl() {
            if (mEgl == null || mDisplay == EGL10.EGL_NO_DISPLAY) {
                return;
            }
            mEgl.eglMakeCurrent(mDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
            if (mSurface != EGL10.EGL_NO_SURFACE) {
                mEgl.eglDestroySurface(mDisplay, mSurface);
                mSurface = EGL10.EGL_NO_SURFACE;
            }
            if (mContext != EGL10.EGL_NO_CONTEXT) {
                mEGLContextFactory.destroyContext(mEgl, mDisplay, mContext);
                mContext = EGL10.EGL_NO_CONTEXT;
            }
            mEgl.eglTerminate(mDisplay);
            mDisplay = EGL10.EGL_NO_DISPLAY;
        }
    }
}
