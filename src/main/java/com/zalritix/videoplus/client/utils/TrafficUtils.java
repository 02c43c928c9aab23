/*
 * Reports received network traffic in kilobytes from TrafficStats: the app uid's total (or the
 * whole device's total when the uid is negative), the mobile-network total, and a Wi-Fi figure
 * computed as their difference and clamped at zero. Nothing is cached, so every call reads the
 * counters afresh.
 */
package com.zalritix.videoplus.client.utils;

import android.net.TrafficStats;
import android.util.Log;

import com.zalritix.videoplus.client.App;

public class TrafficUtils {

    public static final String TAG = TrafficUtils.class.getSimpleName();

    /**转换成Kb*/
    private static long getUidRxKb() {
        long totalRx;
        int uid = App.getInstance().getUid();
        if (uid >= 0) {
            totalRx = TrafficStats.getUidRxBytes(uid);
        } else {
            totalRx = TrafficStats.getTotalRxBytes();
        }
        Log.d(TAG, "getUid: "+uid+" | totalRx : " + totalRx/1024);

        return totalRx/1024;
    }

    /** 流量 KB*/
    public static long getMobileRxKb() {

        long mobileRx;

        // UNSUPPORTED is turned into 0, so the Wi-Fi difference is not skewed by the negative
        // sentinel.
        mobileRx = (TrafficStats.getMobileRxBytes()==TrafficStats.UNSUPPORTED) ? 0: TrafficStats.getMobileRxBytes()/1024;
        Log.d(TAG, "mobileRx : " + mobileRx);
        return mobileRx;
    }

    /** Wifi流量 **/
    public static long getWifiRxKb() {
        long wifiRx = 0;
        if(getUidRxKb() - getMobileRxKb() > 0) {
            wifiRx = getUidRxKb() - getMobileRxKb();
        }
        return wifiRx;
    }
}
