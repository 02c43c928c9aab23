package com.zalritix.dlna;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态工具类，使用ContextHolder中保存的Context
 */
public final class NetworkUtils {

    public enum NetworkType {
        NETWORK_WIFI,
        NETWORK_OTHER,
        NETWORK_NO
    }

    /**
     * 获取当前网络类型，需要ContextHolder已保存Context
     */
    public static NetworkType getNetworkType() {
        ConnectivityManager manager = (ConnectivityManager) ContextHolder.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NetworkType.NETWORK_NO;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NetworkType.NETWORK_WIFI;
        }
        return NetworkType.NETWORK_OTHER;
    }
}
