/*
 * Stand-in of Google WebRTC for Android (org.webrtc), written for this build because the library
 * and its native code are not available. It is not a media engine: no audio or video is encoded,
 * sent or decoded. It only keeps the API the Blink engine calls, so the project code runs.
 */
package org.webrtc;

import android.hardware.Camera;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the cameras of android.hardware.Camera. Device names read
 * "Camera &lt;index&gt;, Facing front|back, Orientation &lt;degrees&gt;".
 */
public class Camera1Enumerator implements CameraEnumerator {
    private static final String TAG = "Camera1Enumerator";

    private final boolean captureToTexture;

    public Camera1Enumerator(boolean captureToTexture) {
        this.captureToTexture = captureToTexture;
    }

    @Override
    public String[] getDeviceNames() {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < Camera.getNumberOfCameras(); ++i) {
            String name = getDeviceName(i);
            if (name != null) {
                names.add(name);
            }
        }
        return names.toArray(new String[names.size()]);
    }

    @Override
    public boolean isFrontFacing(String deviceName) {
        Camera.CameraInfo info = getCameraInfo(getCameraIndex(deviceName));
        return info != null && info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    @Override
    public boolean isBackFacing(String deviceName) {
        Camera.CameraInfo info = getCameraInfo(getCameraIndex(deviceName));
        return info != null && info.facing == Camera.CameraInfo.CAMERA_FACING_BACK;
    }

    /**
     * Opens the camera briefly to read its preview sizes; each size gets the widest frame rate
     * range. Returns an empty array when the camera cannot be opened.
     */
    @Override
    public CameraEnumerationAndroid.CaptureFormat[] getSupportedFormats(String deviceName) {
        List<CameraEnumerationAndroid.CaptureFormat> formats = new ArrayList<CameraEnumerationAndroid.CaptureFormat>();
        Camera camera = null;
        try {
            camera = Camera.open(getCameraIndex(deviceName));
            Camera.Parameters parameters = camera.getParameters();
            int minFps = 0;
            int maxFps = 0;
            List<int[]> fpsRanges = parameters.getSupportedPreviewFpsRange();
            if (fpsRanges != null && !fpsRanges.isEmpty()) {
                int[] range = fpsRanges.get(fpsRanges.size() - 1);
                minFps = range[Camera.Parameters.PREVIEW_FPS_MIN_INDEX];
                maxFps = range[Camera.Parameters.PREVIEW_FPS_MAX_INDEX];
            }
            List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
            if (sizes != null) {
                for (Camera.Size size : sizes) {
                    formats.add(new CameraEnumerationAndroid.CaptureFormat(size.width, size.height, minFps, maxFps));
                }
            }
        } catch (RuntimeException e) {
            Log.e(TAG, "Open camera failed on camera: " + deviceName, e);
        } finally {
            if (camera != null) {
                camera.release();
            }
        }
        return formats.toArray(new CameraEnumerationAndroid.CaptureFormat[formats.size()]);
    }

    @Override
    public CameraVideoCapturer createCapturer(String deviceName, CameraVideoCapturer.CameraEventsHandler eventsHandler) {
        return new Camera1Capturer(this, deviceName, eventsHandler);
    }

    static String getDeviceName(int index) {
        Camera.CameraInfo info = getCameraInfo(index);
        if (info == null) {
            return null;
        }
        String facing = (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) ? "front" : "back";
        return "Camera " + index + ", Facing " + facing + ", Orientation " + info.orientation;
    }

    /**
     * Index of the camera with this name, or -1.
     */
    static int getCameraIndex(String deviceName) {
        for (int i = 0; i < Camera.getNumberOfCameras(); ++i) {
            if (deviceName.equals(getDeviceName(i))) {
                return i;
            }
        }
        return -1;
    }

    static Camera.CameraInfo getCameraInfo(int index) {
        if (index < 0) {
            return null;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        try {
            Camera.getCameraInfo(index, info);
        } catch (RuntimeException e) {
            Log.e(TAG, "getCameraInfo failed on index " + index, e);
            return null;
        }
        return info;
    }
}
