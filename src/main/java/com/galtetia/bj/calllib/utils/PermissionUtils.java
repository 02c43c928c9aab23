package com.galtetia.bj.calllib.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

/**
 * 运行时权限检查; the request itself is the app's PermissionUtils.
 */
public final class PermissionUtils {

    /**
     * True when the permission is granted; otherwise requests it (explaining why when it was
     * refused before) and returns false.
     */
    public static boolean showPermissionWithCheck(Activity activity, String permission, int requestCode, String rationale) {
        return com.zalritix.videoplus.client.utils.PermissionUtils.showPermissionWithCheck(activity, permission, requestCode, rationale);
    }

    public static boolean hasSelfPermissions(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
