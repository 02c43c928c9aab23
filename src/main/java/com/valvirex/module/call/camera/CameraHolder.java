package com.valvirex.module.call.camera;

import android.hardware.Camera;
import android.log.L;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Camera holder to play with camera.
 * Step 1: {@link CameraHolder#openCamera()}
 * Step 2: {@link #requestVideoStream(String, int, int)} for send local video stream
 * Step 3: {@link #releaseVideoStream(String)} which started by step 2
 * Step 4: {@link #closeCamera()}
 */
public class CameraHolder {
    private static final String TAG = "CameraHolder";

    private int mCameraId;

    /**
     * Every camera call goes through this handler on a single background thread.
     */
    private final Handler mHandler;

    private final AtomicInteger mOpenReqCount;//all the request open camera

    public CameraHolder() {
        HandlerThread handlerThread = new HandlerThread(
                "CameraHolderThread",
                Process.THREAD_PRIORITY_BACKGROUND);

        handlerThread.start();
        mOpenReqCount = new AtomicInteger(0);
        mHandler = new CameraHandler(handlerThread.getLooper(), mOpenReqCount);
        if (supportMultipleCamera()) {
            mCameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;
        } else {
            mCameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
        }
    }

    public static boolean supportMultipleCamera() {
        return Camera.getNumberOfCameras() > 1;
    }

    public void openCamera() {
        L.i(TAG, "openCamera Enter");
        // Only the first opener posts OPEN; later calls just increase the count.
        if (mOpenReqCount.getAndIncrement() <= 0) {
            mHandler
                    .obtainMessage(CameraHandler.OPEN, mCameraId)
                    .sendToTarget();
        }
    }

    public void switchCamera(boolean isFront) {
        L.i(TAG, "before switch camera id == " + mCameraId);
        // The facing constants are used directly as camera ids.
        mCameraId = isFront ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        L.i(TAG, "after switch camera id == " + mCameraId);
        mHandler
                .obtainMessage(CameraHandler.SWITCH_CAMERA, mCameraId)
                .sendToTarget();
    }

    /**
     * Closes camera if the last open requests by different owners
     * have all been followed up by close requests.
     */
    public void closeCamera() {
        L.i(TAG, "closeCamera");
        // The last close drops all queued messages, including pending OPEN retries, before posting
        // RELEASE. The handler checks the count again when it handles RELEASE.
        if (mOpenReqCount.getAndDecrement() == 1) {
            // drop all pending messages before releasing the camera
            mHandler.removeCallbacksAndMessages(null);
            mHandler.obtainMessage(CameraHandler.RELEASE)
                    .sendToTarget();
        } else {
            L.e(TAG, "ignore close, since request count = " + mOpenReqCount.get());
            // Any unbalanced close resets the count to zero.
            if (mOpenReqCount.get() < 0) {
                mOpenReqCount.set(0);
            }
        }
    }

    /**
     * 请求输出本地视频数据
     *
     * @param sourceId  数据源id
     * @param maxWidth  最大宽度
     * @param maxHeight 最大高度
     */
    public void requestVideoStream(String sourceId, int maxWidth, int maxHeight) {
        L.i(TAG, String.format("requestVideoStream: source=%s, width=%d, height=%d", sourceId, maxWidth, maxHeight));
        if (isCameraOpen()) {
            // Posts 1280 and 720 as arg1 and arg2 regardless of maxWidth and maxHeight. The
            // handler reads only obj.
            mHandler.obtainMessage(CameraHandler.REQUEST_STREAM,
                    1280, 720, sourceId)
                    .sendToTarget();
        } else {
            L.i(TAG, "requestVideoStream: camera is closed ignore requestVideoStream");
        }
    }

    /**
     * 取消输出本地视频数据
     *
     * @param sourceId
     */
    public void releaseVideoStream(String sourceId) {
        L.i(TAG, "releaseVideoStream: " + sourceId);
        if (isCameraOpen()) {
            mHandler.obtainMessage(CameraHandler.RELEASE_STREAM, sourceId).sendToTarget();
        } else {
            L.i(TAG, "releaseVideoStream: camera is closed ignore requestVideoStream");
        }
    }

    /**
     * Check whether the camera is open or not
     */
    private boolean isCameraOpen() {
        // "Open" here means there are outstanding open requests, not that the device has actually
        // opened.
        return mOpenReqCount.get() > 0;
    }

    public void mute() {
        if (isCameraOpen()) {
            mHandler.obtainMessage(CameraHandler.MUTE)
                    .sendToTarget();
        }
    }

    public void unmute() {
        if (isCameraOpen()) {
            mHandler.obtainMessage(CameraHandler.UNMUTE)
                    .sendToTarget();
        }
    }
}
