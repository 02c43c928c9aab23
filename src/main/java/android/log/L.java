package android.log;

import android.util.Log;

/**
 * SDK log: every line goes to logcat and, once a sink is set, also to the SDK log (the native
 * "uilog" through SdkLogger).
 */
public final class L {

    private static final String DEFAULT_TAG = "Nemo";

    private static volatile ISdkLog sdkLog;

    private L() {
    }

    public static void setSdkLog(ISdkLog log) {
        sdkLog = log;
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
        write(LogLevel.LogLevel_Debug, tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
        write(LogLevel.LogLevel_Info, tag, msg);
    }

    public static void i(String msg) {
        i(DEFAULT_TAG, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
        write(LogLevel.LogLevel_Warning, tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
        write(LogLevel.LogLevel_Error, tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
        write(LogLevel.LogLevel_Error, tag, msg + "\n" + Log.getStackTraceString(tr));
    }

    private static void write(LogLevel level, String tag, String msg) {
        ISdkLog log = sdkLog;
        if (log != null) {
            log.log(level, tag + ": " + msg);
        }
    }
}
