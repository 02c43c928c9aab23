package com.zalritix.videoplus.client.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 读取AndroidManifest中application的meta-data（渠道号、第三方appkey等）
 */
public final class ChannelUtil {

    /**
     * 渠道号，取自meta-data UMENG_CHANNEL
     */
    public static String getChannel(Context context) {
        return getMetaDataString(context, "UMENG_CHANNEL");
    }

    public static String getMetaDataString(Context context, String key) {
        Bundle metaData = getMetaData(context);
        if (metaData == null || metaData.get(key) == null) {
            return "";
        }
        // 纯数字的值会被解析为数字类型，统一转为字符串
        return String.valueOf(metaData.get(key));
    }

    public static boolean getMetaDataBoolean(Context context, String key) {
        Bundle metaData = getMetaData(context);
        return metaData != null && metaData.getBoolean(key, false);
    }

    private static Bundle getMetaData(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            return info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }
}
