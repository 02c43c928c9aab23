package com.huawei.hms.support.log;

import android.util.Log;

/**
 * Static log entry points: d writes at error level, a at info level.
 */
public class d {

    public static void d(String tag, String message) {
        Log.e(tag, message);
    }

    public static void a(String tag, String message) {
        Log.i(tag, message);
    }
}
