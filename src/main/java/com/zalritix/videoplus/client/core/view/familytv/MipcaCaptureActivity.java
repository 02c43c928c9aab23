package com.zalritix.videoplus.client.core.view.familytv;

import android.Manifest;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.zalritix.videoplus.client.BaseToolbarActivity;
import com.zalritix.videoplus.client.core.api.ResponseCallback;
import com.zalritix.videoplus.client.hlj.R;
import com.zalritix.videoplus.client.utils.LoadingDialog;
import com.zalritix.videoplus.client.utils.PermissionUtils;
import com.zalritix.videoplus.client.utils.ToastUtils;
import com.zalritix.videoplus.client.xmpp.MsConnectManager;

import java.io.IOException;
import java.util.List;

/**
 * QR scanner that binds a TV: the camera preview is decoded frame by frame until a QR code is
 * found. Its text is the TV's anonymous uid, sent to createRelation. On success a scancode report
 * is sent and FamilyActivity is opened with "isAddSuccess"; on failure the error is shown and
 * scanning goes on. The extra "fromActivity" names the page that opened the scanner.
 */
public class MipcaCaptureActivity extends BaseToolbarActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    private static final String TAG = MipcaCaptureActivity.class.getSimpleName();

    private String fromActivity;
    private SurfaceHolder surfaceHolder;
    private boolean hasSurface = false;
    private boolean cameraGranted = false;
    private Camera camera;
    private final QRCodeReader reader = new QRCodeReader();
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fromActivity = getIntent().getStringExtra("fromActivity");
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);
        loadingDialog = new LoadingDialog(this);
        loadingDialog.cancelable = false;
        cameraGranted = PermissionUtils.showPermissionWithCheck(this, Manifest.permission.CAMERA, 101,
                getString(R.string.zalritix_need_camera));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_mipca_capture;
    }

    @Override
    protected void onResume() {
        super.onResume();
        openCamera();
    }

    @Override
    protected void onPause() {
        closeCamera();
        super.onPause();
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms, boolean allGranted) {
        if (requestCode == 101) {
            if (allGranted) {
                cameraGranted = true;
                openCamera();
            } else {
                finish();
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        hasSurface = true;
        openCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
        closeCamera();
    }

    /**
     * Starts the preview once the permission is granted and the surface exists; does nothing when
     * the camera is already open.
     */
    private void openCamera() {
        if (!cameraGranted || !hasSurface || camera != null) {
            return;
        }
        camera = Camera.open();
        Camera.Parameters parameters = camera.getParameters();
        if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            camera.setParameters(parameters);
        }
        camera.setDisplayOrientation(90);
        try {
            camera.setPreviewDisplay(surfaceHolder);
        } catch (IOException e) {
            e.printStackTrace();
        }
        camera.startPreview();
        camera.setOneShotPreviewCallback(this);
    }

    private void closeCamera() {
        if (camera != null) {
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * Decodes one preview frame (NV21, its Y plane as luminance). No code found asks for the next
     * frame.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                0, 0, size.width, size.height, false);
        String text = null;
        try {
            Result result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
            text = result.getText();
        } catch (ReaderException e) {
            // No QR code in this frame.
        } finally {
            reader.reset();
        }
        if (TextUtils.isEmpty(text)) {
            camera.setOneShotPreviewCallback(this);
        } else {
            handleResult(text);
        }
    }

    private void handleResult(final String tvAnonymousUid) {
        Log.d(TAG, "scan result : " + tvAnonymousUid + "; fromActivity = " + fromActivity);
        loadingDialog.show();
        MsConnectManager.getInstance().createRelation2(tvAnonymousUid, new ResponseCallback<Boolean>() {
            @Override
            public void onResponse(Boolean success) {
                loadingDialog.dismiss();
                MsConnectManager.getInstance().reportDeviceInfo2(tvAnonymousUid, MsConnectManager.ReportType.scancode, null);
                Intent intent = new Intent(MipcaCaptureActivity.this, FamilyActivity.class);
                intent.putExtra("isAddSuccess", true);
                // Opened from FamilyActivity, the page is brought back and gets the result in
                // onNewIntent; otherwise a new FamilyActivity shows it in onCreate.
                if ("FamilyActivity".equals(fromActivity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                }
                startActivity(intent);
                finish();
            }

            @Override
            public void onFailure(String error) {
                loadingDialog.dismiss();
                ToastUtils.showToast(MipcaCaptureActivity.this, error);
                if (camera != null) {
                    camera.setOneShotPreviewCallback(MipcaCaptureActivity.this);
                }
            }
        });
    }
}
