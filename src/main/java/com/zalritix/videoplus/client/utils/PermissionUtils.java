package com.zalritix.videoplus.client.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import com.zalritix.videoplus.client.App;

/**
 * 单项运行时权限检查
 */
public final class PermissionUtils {

    /**
     * 已有权限返回true；否则（被拒绝过时先提示原因）发起申请并返回false
     */
    public static boolean showPermissionWithCheck(Activity activity, String permission, int requestCode, String rationale) {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
            Toast.makeText(activity, rationale, Toast.LENGTH_SHORT).show();
        }
        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode);
        return false;
    }

    /**
     * 在当前Activity申请录音权限
     */
    public static void requestAudioPermission() {
        Activity activity = App.getInstance().getCurrentActivity();
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO}, 102);
        }
    }
}
