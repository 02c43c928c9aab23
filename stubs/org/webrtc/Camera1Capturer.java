/*
 * Stand-in of Google WebRTC for Android (org.webrtc), written for this build because the library
 * and its native code are not available. It is not a media engine: no audio or video is encoded,
 * sent or decoded. It only keeps the API the Blink engine calls, so the project code runs.
 */
package org.webrtc;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;

import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Runs android.hardware.Camera preview on its own camera thread. The preview goes to a detached
 * SurfaceTexture; frames are not passed on. Errors go to the CameraEventsHandler, when there is one.
 */
public class Camera1Capturer implements CameraVideoCapturer {
    private static final String TAG = "Camera1Capturer";

    private final Camera1Enumerator enumerator;
    private final CameraEventsHandler eventsHandler;
    private final ExecutorService cameraThread = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "CameraThread");
        }
    });

    private String cameraName;
    private Camera camera;
    private SurfaceTexture surfaceTexture;
    private boolean capturing;
    private int width;
    private int height;
    private int framerate;

    Camera1Capturer(Camera1Enumerator enumerator, String cameraName, CameraEventsHandler eventsHandler) {
        this.enumerator = enumerator;
        this.cameraName = cameraName;
        this.eventsHandler = eventsHandler;
    }

    @Override
    public void startCapture(final int width, final int height, final int framerate) {
        cameraThread.execute(new Runnable() {
            @Override
            public void run() {
                Camera1Capturer.this.width = width;
                Camera1Capturer.this.height = height;
                Camera1Capturer.this.framerate = framerate;
                capturing = true;
                openCamera();
            }
        });
    }

    @Override
    public void stopCapture() throws InterruptedException {
        try {
            cameraThread.submit(new Runnable() {
                @Override
                public void run() {
                    capturing = false;
                    closeCamera();
                }
            }).get();
        } catch (ExecutionException e) {
            Logging.d(TAG, "stopCapture failed: " + e.getCause());
        }
    }

    @Override
    public void changeCaptureFormat(final int width, final int height, final int framerate) {
        cameraThread.execute(new Runnable() {
            @Override
            public void run() {
                Camera1Capturer.this.width = width;
                Camera1Capturer.this.height = height;
                Camera1Capturer.this.framerate = framerate;
                if (capturing) {
                    closeCamera();
                    openCamera();
                }
            }
        });
    }

    @Override
    public void switchCamera(final CameraSwitchHandler switchEventsHandler) {
        cameraThread.execute(new Runnable() {
            @Override
            public void run() {
                String[] names = enumerator.getDeviceNames();
                if (names.length < 2) {
                    if (switchEventsHandler != null) {
                        switchEventsHandler.onCameraSwitchError("No camera to switch to.");
                    }
                    return;
                }
                int index = 0;
                for (int i = 0; i < names.length; i++) {
                    if (names[i].equals(cameraName)) {
                        index = i;
                    }
                }
                cameraName = names[(index + 1) % names.length];
                if (capturing) {
                    closeCamera();
                    openCamera();
                }
                if (switchEventsHandler != null) {
                    switchEventsHandler.onCameraSwitchDone(enumerator.isFrontFacing(cameraName));
                }
            }
        });
    }

    @Override
    public void dispose() {
        cameraThread.execute(new Runnable() {
            @Override
            public void run() {
                capturing = false;
                closeCamera();
            }
        });
        cameraThread.shutdown();
    }

    /**
     * On the camera thread: opens the camera and starts the preview with the supported size
     * closest to the asked one and the frame rate range that covers the asked rate.
     */
    private void openCamera() {
        if (eventsHandler != null) {
            eventsHandler.onCameraOpening(cameraName);
        }
        try {
            camera = Camera.open(Camera1Enumerator.getCameraIndex(cameraName));
            Camera.Parameters parameters = camera.getParameters();
            Camera.Size best = null;
            List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
            if (sizes != null) {
                for (Camera.Size size : sizes) {
                    if (best == null || Math.abs(size.width - width) + Math.abs(size.height - height)
                            < Math.abs(best.width - width) + Math.abs(best.height - height)) {
                        best = size;
                    }
                }
            }
            if (best != null) {
                parameters.setPreviewSize(best.width, best.height);
            }
            List<int[]> ranges = parameters.getSupportedPreviewFpsRange();
            if (ranges != null) {
                for (int[] range : ranges) {
                    if (range[Camera.Parameters.PREVIEW_FPS_MIN_INDEX] <= framerate * 1000
                            && framerate * 1000 <= range[Camera.Parameters.PREVIEW_FPS_MAX_INDEX]) {
                        parameters.setPreviewFpsRange(range[Camera.Parameters.PREVIEW_FPS_MIN_INDEX],
                                range[Camera.Parameters.PREVIEW_FPS_MAX_INDEX]);
                        break;
                    }
                }
            }
            camera.setParameters(parameters);
            surfaceTexture = new SurfaceTexture(false);
            camera.setPreviewTexture(surfaceTexture);
            camera.startPreview();
            Logging.d(TAG, "Camera started: " + cameraName + " " + (best == null ? "" : best.width + "x" + best.height));
        } catch (Exception e) {
            closeCamera();
            if (eventsHandler != null) {
                eventsHandler.onCameraError("Camera start failed: " + e);
            }
        }
    }

    private void closeCamera() {
        if (camera != null) {
            try {
                camera.stopPreview();
            } catch (RuntimeException e) {
                Logging.d(TAG, "stopPreview failed: " + e);
            }
            camera.release();
            camera = null;
            if (eventsHandler != null) {
                eventsHandler.onCameraClosed();
            }
        }
        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }
    }
}
