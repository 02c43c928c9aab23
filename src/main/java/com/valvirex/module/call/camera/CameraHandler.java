/*
 * Runs the camera on a handler thread, where each message code opens, switches, releases, mutes or
 * sets the stream target, and preview frames come back through onPreviewFrame. Opening goes
 * through tryOpen, then setParameters, then setPreviewTexture, fillBuffer and startPreview.
 * fillBuffer has to follow setParameters because setParameters fixes the size and mBufferLength
 * that the buffer is allocated with. The request counter is shared with the caller, so OPEN is
 * dropped once it has fallen to zero and RELEASE is dropped while it is above zero. Unless muted,
 * each accepted NV21 frame goes to the local preview id and, when set, to mSourceId.
 */
package com.valvirex.module.call.camera;

import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.log.L;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import vulture.module.call.nativemedia.NativeDataSourceManager;

class CameraHandler extends Handler implements Camera.PreviewCallback {

    /**
     * Number of callback buffers queued per fillBuffer call; with one buffer, the camera has a
     * free array only after onPreviewFrame hands the previous one back.
     */
    private static final int BUFFER_SIZE = 1;

    private static final String TAG = "CameraHandler";

    /**
     * Message codes for handleMessage; OPEN and SWITCH_CAMERA carry the camera id in obj, and
     * REQUEST_STREAM carries the source id.
     */
    static final int OPEN = 0;

    static final int RELEASE = 1;

    static final int MUTE = 2;

    static final int UNMUTE = 3;

    static final int SWITCH_CAMERA = 6;

    static final int REQUEST_STREAM = 4;

    static final int RELEASE_STREAM = 5;

    /**
     * Open-request count owned by the caller and changed from other threads; read here to decide
     * whether a queued OPEN or RELEASE still applies.
     */
    private final AtomicInteger mRequestCount;

    /**
     * Byte size of one NV21 frame at mWidth by mHeight, set by setParameters; both buffer
     * allocation and the frame length check rely on it.
     */
    private int mBufferLength;

    /**
     * Frames since the last periodic log line; reset by fillBuffer and after each log.
     */
    private int mPreviewCount;

    /**
     * Id last opened successfully; isFrontCamera compares it with the facing constant.
     */
    private int mCameraId;

    /**
     * Reset to zero on release and switch, so setParameters never takes its no-change exit for a
     * freshly opened camera.
     */
    private int mWidth; // camera width

    private int mHeight; // camera height

    /**
     * Divided by 90 into quarter turns when frames are forwarded, e.g. 270 gives 3.
     */
    private volatile int mVideoRotationDegree = 0;

    private Camera mCamera;

    /**
     * Fetched right after each open and edited in place by setParameters.
     */
    private Camera.Parameters mParams;

    /**
     * Created once and reused for every open and switch.
     */
    private SurfaceTexture mSurfaceTexture;

    /**
     * When true, frames still cycle through the buffer but are not forwarded; cleared on release
     * and switch.
     */
    private boolean mMute;

    /**
     * The post-increment test first passes when the count is 151, so onPreviewFrame logs once per
     * 152 frames.
     */
    private static final int LOG_FRAME_COUNT = 150;

    /**
     * Single stream target; null means frames go only to the local preview id.
     */
    private String mSourceId;

    /**
     * The looper decides which thread runs handleMessage and therefore every camera call made
     * here.
     */
    public CameraHandler(Looper looper, AtomicInteger reqCount) {
        super(looper);
        mRequestCount = reqCount;
    }

    /**
     * Lazily creates the texture on the calling thread; handleMessage calls it on the handler's
     * looper.
     */
    public SurfaceTexture getSurfaceTexture() {
        if (mSurfaceTexture == null) {
            mSurfaceTexture = initSurfaceTexture();
        }
        return mSurfaceTexture;
    }

    private SurfaceTexture initSurfaceTexture() {
        // One GL texture name backs the SurfaceTexture that receives the preview.
        int[] textureIds = new int[1];
        GLES20.glGenTextures(1, textureIds, 0);
        GLES20.glClearColor(0.5f, 0.5f, 0.5f, 1.0f);
        SurfaceTexture surfaceTexture = new SurfaceTexture(textureIds[0]);
        return surfaceTexture;
    }

    @Override
    public void handleMessage(Message msg) {
        L.i(TAG, String.format("handleMessage %d", msg.what));
        switch (msg.what) {
            case SWITCH_CAMERA: {
                L.i(TAG, "switch camera");
                try {
                    // With no camera open, stopPreview throws on null, the catch logs it, and the
                    // switch goes on to open the new id.
                    mCamera.stopPreview();
                    mCamera.setPreviewCallbackWithBuffer(null);
                    mCamera.release();
                    // Zeroing the size stops setParameters from treating the new camera as
                    // unchanged.
                    mWidth = mHeight = 0;
                    mMute = false;
                } catch (Exception e) {
                    L.e(TAG, "ignore camera release error. " + e.getMessage());
                }
                mCamera = null;
                final int cameraId = (Integer) msg.obj;
                if (!tryOpen(cameraId)) {
                    L.e(TAG, "open Camera error, retry in " + 3 + " seconds.");
                    // The message is copied because the original is recycled once handleMessage
                    // returns; the retry repeats every 3 seconds until an open succeeds or the
                    // queue is cleared.
                    sendMessageDelayed(Message.obtain(msg), 3000);
                    return;
                } else {
                    mParams = mCamera.getParameters();
                    // Asks for 1280x720; setParameters falls back through Resolution when the
                    // camera does not list it.
                    setParameters(Resolution.RESOLUTION_720P.width, Resolution.RESOLUTION_720P.height);
                    mCameraId = cameraId;


                    L.i(TAG, "camera open.");
                    try {
                        mCamera.setPreviewTexture(getSurfaceTexture());
                    } catch (IOException e) {
                        L.e(TAG, "onCameraOpen: error when setPreviewTexture");
                    }
                    fillBuffer();
                    mCamera.startPreview();
                    L.i(TAG, "camera preview start");
                }
            }
            break;
            case OPEN: {
                // Rechecked on the handler thread because closeCamera may have brought the count
                // to zero after this message was queued; a delayed retry meets the same check and
                // stops.
                if (mRequestCount.get() > 0) {

                    if (mCamera == null) {
                        final int cameraId = (Integer) msg.obj;
                        if (!tryOpen(cameraId)) {
                            L.e(TAG, "open Camera error, retry in " + 3 + " seconds.");
                            sendMessageDelayed(Message.obtain(msg), 3000);
                            return;
                        }
                        mParams = mCamera.getParameters();
                        setParameters(Resolution.RESOLUTION_720P.width, Resolution.RESOLUTION_720P.height);
                        mCameraId = cameraId;
                        L.i(TAG, "camera open.");
                    } else {
                        // An already open camera still has its texture reattached, gets one more
                        // buffer and has startPreview called below.
                        L.w(TAG, "ignore open camera request since camera was open already.");
                    }
                    try {
                        mCamera.setPreviewTexture(getSurfaceTexture());
                    } catch (IOException e) {
                        L.e(TAG, "onCameraOpen: error when setPreviewTexture");
                    }
                    fillBuffer();
                    mCamera.startPreview();
                    L.i(TAG, "camera preview start");
                } else {
                    L.i(TAG, "All open request has been cancelled"); // interrupt
                }
            }
            break;
            case RELEASE: {
                // A nonzero count means a newer open arrived after this RELEASE was queued, so the
                // camera stays open.
                int count = mRequestCount.get();
                if (count > 0) {
                    L.e(TAG, "ignore release since open request count is " + count);
                    break;
                }
                if (mCamera != null) {
                    try {
                        mCamera.stopPreview();
                        mCamera.setPreviewCallbackWithBuffer(null);
                        mCamera.release();
                        mWidth = mHeight = 0;
                        mMute = false;
                    } catch (Exception e) {
                        L.e(TAG, "ignore camera release error. " + e.getMessage());
                    }
                    // Cleared even when release threw, so the next OPEN opens afresh.
                    mCamera = null;
                    L.i(TAG, "camera release.");
                }
                L.i(TAG, "camera released.");
            }
            break;
            case REQUEST_STREAM: {
                // Replaces any previous target; arg1 and arg2 are not read.
                mSourceId = (String) msg.obj;
            }
            break;
            case RELEASE_STREAM: {
                // Clears the target whichever source id the caller passed.
                mSourceId = null;
            }
            break;
            case MUTE:
                mMute = true;
                break;
            case UNMUTE:
                mMute = false;
                break;
        }
        L.i(TAG, String.format("handleMessage %d done", msg.what));
    }

    /**

     * \param cameraId

     *            the camera id

     * \return true if the camera is open successfully. false for errors.

     */

    private boolean tryOpen(int cameraId) {

        boolean ret = true;

        try {

            // Camera.open signals failure with RuntimeException; it is logged and mapped to false,
            // and mCamera keeps its earlier value.
            mCamera = Camera.open(cameraId);

        } catch (RuntimeException e) {

            ret = false;

            L.e(TAG, "Camera open error", e);

        }

        return ret;

    }

    private void fillBuffer() {

        int bufNum = CameraHandler.BUFFER_SIZE;

        for (int i = 0; i < bufNum; i++) {

            // Each array is exactly mBufferLength bytes, so onPreviewFrame's length check accepts
            // it.
            mCamera.addCallbackBuffer(new byte[mBufferLength]);

        }

        mCamera.setPreviewCallbackWithBuffer(this);

        mPreviewCount = 0;

    }

    /**
     * 设置预览分辨率和帧率
     *
     * @param specWidth  指定的预览分辨率的宽度
     * @param specHeight 指定的预览分辨率的高度
     */
    private boolean setParameters(int specWidth, int specHeight) {
        // Returns false only on the early no-change exits, where format, buffer length, focus and
        // frame rate stay as they were; callers ignore the result.
        boolean changed = false;
        List<Camera.Size> supportedPreviewSizes = mParams.getSupportedPreviewSizes();
        // An exact match is used as is; otherwise Resolution picks a known size, e.g. a camera
        // listing 640x480 and 320x240 but not 1280x720 gets 320x240.
        if (Resolution.hasMatchedSize(supportedPreviewSizes, specWidth, specHeight)) {
            if (specWidth == mWidth && specHeight == mHeight) {
                return changed; // no change
            }
            mParams.setPreviewSize(specWidth, specHeight);
            mWidth = specWidth;
            mHeight = specHeight;
        } else {
            Resolution compatibleResolution = Resolution.getCompatibleResolution(supportedPreviewSizes, specWidth, specHeight);
            if (compatibleResolution.width == mWidth && compatibleResolution.height == mHeight) {
                return changed; // no change
            }
            mParams.setPreviewSize(compatibleResolution.width, compatibleResolution.height);
            mWidth = compatibleResolution.width;
            mHeight = compatibleResolution.height;
        }


        List<Integer> formatList;
        try {
            formatList = mParams.getSupportedPreviewFormats();
        } catch (Exception e) {
            // A throwing query counts as no formats, so the check below only logs and the camera
            // keeps its default format.
            formatList = Collections.emptyList();
            L.e(TAG, "Camera get supported preview formats error , " + e.getMessage());
        }
        if (formatList.contains(ImageFormat.NV21)) {
            mParams.setPreviewFormat(ImageFormat.NV21);

        } else {
            L.e(TAG, "preview format unspported!");
        }
        // At 1280x720, NV21's 12 bits per pixel give 1280*720*12/8 = 1,382,400 bytes.
        mBufferLength = mWidth * mHeight * ImageFormat.getBitsPerPixel(ImageFormat.NV21) / 8;

        // autofocus

        List<String> focusModes = mParams.getSupportedFocusModes();

        // Continuous-video focus is used only if listed; otherwise the focus mode is left alone.
        if (focusModes != null && focusModes.size() > 0) {

            for (String focus : focusModes) {
                if (focus.equals(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {

                    mParams.setFocusMode(focus);

                    break;

                }

            }

        }

        try {

            L.i(TAG, String.format("frame format is %d, width is %d, height is %d, buf size is %d",
                    ImageFormat.NV21, mWidth, mHeight, mBufferLength));
            // Applying here, before the fps edits, means size, format and focus take effect even
            // if the fps call below throws.
            mCamera.setParameters(mParams);
        } catch (Exception e) {

            L.e(TAG, "CameraHolder setParameter exception", e);
        }

        int[] range = new int[2];

        mParams.getPreviewFpsRange(range);

        // Fps range values are scaled by 1000, and the upper bound is capped at 15000, e.g.
        // [15000, 30000] becomes [15000, 15000].
        int fps = Math.min(range[1], 15 * 1000);

        try {

            range[1] = fps;

            mParams.setPreviewFpsRange(range[0], range[1]);

            mCamera.setParameters(mParams);

        } catch (Exception e) {

            // A failure is logged with the attempted range, and the parameters applied earlier
            // stay in effect.
            L.w(TAG, "setPreviewFpsRange failed, " + Arrays.toString(range));

        }

        try {

            // Divides back to frames per second, e.g. 15000 gives 15.
            mParams.setPreviewFrameRate(fps / 1000);

        } catch (Exception e) {

            L.w(TAG, "setPreviewFrameRate failed, fps=" + (fps / 1000));

        }

        return true;

    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (data == null) return;
        // Drops frames whose array length differs from the current mBufferLength, such as a buffer
        // sized for an earlier resolution; they return before addCallbackBuffer.
        if (data.length != mBufferLength) {
            L.i(TAG, String.format("onPreviewFrame: drop buffer length %d(%d)", data.length, mBufferLength));
            return;
        }
        if (mPreviewCount++ > LOG_FRAME_COUNT) {
            L.i(TAG, String.format("onPreviewFrame%d: mSourceId=%s, mWidth=%d, mHeight=%d, mBufferLength=%d",
                    LOG_FRAME_COUNT, mSourceId, mWidth, mHeight, mBufferLength));
            mPreviewCount = 0;
        }
        if(!mMute) {
            if (mSourceId != null) {
                NativeDataSourceManager.putVideoData(mSourceId, data, mBufferLength, mWidth, mHeight, mVideoRotationDegree / 90, isFrontCamera());
            }
            // 自己预览数据直接输出
            NativeDataSourceManager.putVideoData("LocalPreviewID", data, mBufferLength, mWidth, mHeight, mVideoRotationDegree / 90, isFrontCamera());
        }

        // Returns the array to the camera for reuse; muted frames are requeued too.
        camera.addCallbackBuffer(data);
    }

    /**
     * CameraHolder sends facing constants as the ids, so the id is compared directly with
     * CAMERA_FACING_FRONT.
     */
    private boolean isFrontCamera() {
        return mCameraId == Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

}
