/*
 * Collects the settings a statistics logger needs at start-up and returns them as one JSON string.
 * These are a fixed local host and port, device and app details, the current user, the network
 * type, batch size, upload interval, and the upload address read from server configuration. A
 * JSONException is only printed, so the caller still gets whatever fields were added before it.
 */
package com.zalritix.videoplus.client.statistics;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.zalritix.videoplus.client.App;
import com.zalritix.videoplus.client.core.bean.login.UserInfoBean;
import com.zalritix.videoplus.client.core.dao.UserInfoDbManager;
import com.zalritix.videoplus.client.utils.DeviceUtils;
import com.zalritix.videoplus.client.utils.NetworkUtils;
import com.zalritix.videoplus.client.utils.ServerConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class StatisticsInitBuilder {

    private static String TAG = StatisticsInitBuilder.class.getSimpleName();

    /**
     * Turns null or empty text into a single space, so each slot of the pipe-joined user id stays
     * non-blank.
     */
    private static String nonEmptyOrBlank(String s) {
        return TextUtils.isEmpty(s) ? " " : s;
    }

    public static String buildInitJson(Context context) {
        context.getSystemService(Context.TELEPHONY_SERVICE);

        Log.i(TAG, "manager.getDeviceId()=" + DeviceUtils.getImsi(context));
        String host = "localhost";
        String port = "8090";
        String extId = DeviceUtils.getImsi(context);
        String appVersion = DeviceUtils.getAppVersion();
        String sysVersion = Build.VERSION.RELEASE;
        String mobileType = Build.MODEL;
        String pageCount = "50";
        String uploadInterval = "60";

        JSONObject initJson = new JSONObject();
        String uploadAddr = null;

        ServerConfig.getInstance();
        uploadAddr = ServerConfig.getConfig("BIMS_BIGDATA_LOGGER");
        Log.i(TAG, "logUrl=" + uploadAddr);

        //获取当前用户信息
        String mobileUserId = "";
        String uid = "";
        String phone = "";
        // With no signed-in user, uid and phone stay empty and become spaces below.
        UserInfoBean userInfoBean = UserInfoDbManager.getInstance().getCurrentUser();
        if(userInfoBean != null){
            uid = userInfoBean.getUid() + "";
            phone = userInfoBean.getPhoneNo();
        }


        try {
            // webRoot points at the app's private files directory.
            initJson.put("webRoot", App.getInstance().getFilesDir().getPath());
            initJson.put("host", host);
            initJson.put("port", port);
            initJson.put("mobileType", mobileType);

            String networkType = NetworkUtils.getNetworkType(context);
            // For uid 42, an empty phone and network type N this gives 42| |N; an empty network
            // type leaves the last slot empty rather than blank.
            mobileUserId = nonEmptyOrBlank(""+uid)
                    + "|"
                    + nonEmptyOrBlank(phone)
                    + "|"
                    + (TextUtils.isEmpty(networkType) ? "" : networkType);
            initJson.put("mobileUserId",mobileUserId);

            initJson.put("app_version", appVersion);
            initJson.put("sys_version", sysVersion);
            initJson.put("imsi", extId);
            initJson.put("network", NetworkUtils.getNetworkType(context));
            // packageCount and uploadInterval are sent as JSON strings, not numbers.
            initJson.put("packageCount", pageCount);
            initJson.put("uploadInterval", uploadInterval);
            initJson.put("uploadAddr", uploadAddr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i(TAG, "初始化数据为:" + initJson.toString());
        return initJson.toString();
    }
}
