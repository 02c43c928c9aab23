/*
 * Time helpers built on a server-corrected clock. getServerTime subtracts a stored "SERVER_TIME"
 * offset from the device clock, and the live-progress and relative-time helpers use that value as
 * "now".
 */
package com.zalritix.videoplus.client.utils;

import android.util.Log;

import com.zalritix.videoplus.client.App;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * 时间格式化
 */
public final class TimeUtils {
    public static String formatDate(long datetime, String pattern) {
        Date date = new Date(datetime);
        SimpleDateFormat dateFormatter = new SimpleDateFormat(pattern);
        String formatDate = dateFormatter.format(date);
        return formatDate;
    }

    //利用服务器时间和系统时间差值得到真实时间

    public static Long getServerTime() {
        // A stored offset of 2000 makes the result 2000 ms behind the device clock.
        Long local = SharedPrefUtils.getInstance().getLong2(App.instance, "SERVER_TIME");
        return System.currentTimeMillis() - local;
    }

    public static int getLiveProgress(Long start, Long end) {
        String delayStr = ServerConfig.getInstance().getConfig("BIMS_LIVE_DELAY_SECOND");
        // The configured delay is in seconds and is converted to ms. For example, with delay "30",
        // start 0, end 100000 and server time 80000, the progress is 100 × 50000 / 100000 = 50.
        Long delay = 1000 * Long.parseLong(delayStr);
        Log.i("live", "getProgress:" +
                "\n delayStr:" + delayStr +
                "\n getCurrentTime() - start - delay:" + (getServerTime() - start - delay) +
                "\n (end - start):" + (end - start) +
                "\n progress:" + (int) (100.0 * (getServerTime() - start - delay) / (end - start)));
        return (int) (100.0 * (getServerTime() - start - delay) / (end - start));
    }

    public static String twoDigits(int n) {
        // Only 0 to 9 get a leading zero: 7 becomes "07", while 12 and -3 are unchanged.
        return n >= 0 && n < 10 ? "0" + Integer.toString(n) : String.valueOf(n);
    }

    public static String formatRelativeTime(long pasttime) {
        long and = getServerTime() - pasttime;
        //取当前日期零点的时间近似判断
        long zero = (getServerTime() + TimeZone.getDefault().getRawOffset()) / (24 * 60 * 60 * 1000) * (24 * 60 * 60 * 1000) - TimeZone.getDefault().getRawOffset();
        // Yesterday's range is checked before the minute and hour cases. Otherwise the result is
        // minutes for under an hour (30 s shows as 1 minute), whole hours for under a day, and a
        // full date beyond that.
        if (zero - 24 * 60 * 60 * 1000 < pasttime && pasttime < zero) {
            return "昨天" + formatDate(pasttime, "HH:mm");
        } else if (and < 60 * 60 * 1000) {
            return and / (60 * 1000) == 0 ? "1分钟前" : (and / (60 * 1000)) + "分钟前";
        } else if (and < 24 * 60 * 60 * 1000) {
            return (and / (60 * 60 * 1000)) + "小时前";
        } else {
            return formatDate(pasttime, "yyyy.MM.dd HH:mm");
        }
    }
}
