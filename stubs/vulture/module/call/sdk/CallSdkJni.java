/*
 * Stand-in of the Nemo call SDK's JNI entry (a JNI class whose .so is not shipped), written for
 * this build. invokeSdk takes the SDK's generic commands: "initSDK" opens the SDK log file named
 * in the JSON parameters ("logPath"), "uilog" appends a "level,text" line to it; other commands
 * are written to the log too. The observer is where the stand-in engine (CallSdkImpl) reports its
 * events, as the native side calls back into Java.
 */
package vulture.module.call.sdk;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CallSdkJni {
    private static final String TAG = "CallSdkJni";

    private static volatile ICallSdkObserver sObserver;
    private static Writer sLogWriter;
    private static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);

    public static void setObserver(ICallSdkObserver observer) {
        sObserver = observer;
    }

    public static ICallSdkObserver getObserver() {
        return sObserver;
    }

    public static synchronized void invokeSdk(String method, String param) {
        switch (method) {
            case "initSDK":
                openLog(param);
                break;
            case "uilog":
                writeLog(param);
                break;
            default:
                writeLog("0," + method + " " + param);
                break;
        }
    }

    private static void openLog(String param) {
        try {
            String logPath = new JSONObject(param).optString("logPath", null);
            if (sLogWriter != null) {
                sLogWriter.close();
                sLogWriter = null;
            }
            if (logPath != null) {
                sLogWriter = new FileWriter(logPath, true);
            }
            writeLog("0,initSDK " + param);
        } catch (JSONException | IOException e) {
            Log.w(TAG, "initSDK: log file not opened, " + e.getMessage());
            sLogWriter = null;
        }
    }

    private static void writeLog(String line) {
        if (sLogWriter == null) {
            return;
        }
        try {
            sLogWriter.write(TIME_FORMAT.format(new Date()) + " " + line + "\n");
            sLogWriter.flush();
        } catch (IOException e) {
            Log.w(TAG, "log write failed, " + e.getMessage());
            sLogWriter = null;
        }
    }
}
