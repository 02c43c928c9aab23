/*
 * Eager singleton that starts the native SDK with a JSON description of the device, the app
 * version and the log location. It also forwards each log line to the native layer as one
 * "level,text" string.
 */
package com.valvirex.sdk.util;

import android.log.ISdkLog;
import android.log.LogLevel;
import android.log.LogSettings;
import android.os.Build;
import android.os.Environment;

import com.valvirex.util.JsonUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import vulture.module.call.sdk.CallSdkJni;

public class SdkLogger implements ISdkLog {

    private static SdkLogger instance = new SdkLogger();

    private SdkLogger(){

    }

    public static SdkLogger getInstance() {
        return instance;
    }

    public void initSdk(String appVersion) {
        String outParam = buildInitParams(appVersion);
        CallSdkJni.invokeSdk("initSDK", outParam);
    }

    private String buildInitParams(String appVersion) {

        // The log folder is created under public external storage if it is absent; both the folder
        // path and the log file path are passed to the native side.
        File folder = Environment.getExternalStoragePublicDirectory(LogSettings.getFolderName());

        if (!folder.exists()) {
            folder.mkdirs();
        }
        File file = new File(folder, LogSettings.getFileName());
        String logPath = file.getAbsolutePath();

        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("sysType", "SYS_TYPE_ANDROID_SDK");
        paramMap.put("osVersion", Build.VERSION.RELEASE);
        paramMap.put("swVersion", appVersion);
        // Brand and model are joined with no separator.
        paramMap.put("deviceModel", Build.BRAND + Build.MODEL);
        paramMap.put("logPath", logPath);
        // The native log level is always set to debug here.
        paramMap.put("logLevel", LogLevel.LogLevel_Debug);
        paramMap.put("sdkFolder", folder.getAbsolutePath());
        return JsonUtil.toJson(paramMap);
    }

    @Override public void log(LogLevel level, String log) {
        CallSdkJni.invokeSdk("uilog", level.getValue() + "," + log);
    }
}
