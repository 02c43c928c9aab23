/*
 * Reads app configuration values by key from shared preferences, falling back to a built-in
 * default per key, and writes them back. getConfig maps each key it knows to its default and
 * returns "" for every other key; getBoolean and isModuleDisabled both read through it.
 * getConfigKeys lists key names, including six that getConfig has no case for, so reading those
 * through getConfig gives "" while getStoredValue can still reach them. Every member is static, so
 * the singleton carries no state of its own.
 */
package com.zalritix.videoplus.client.utils;

import android.text.TextUtils;

import com.zalritix.videoplus.client.App;

import java.util.ArrayList;
import java.util.Arrays;

public final class ServerConfig {
    private static ServerConfig instance = null;
    public  static String defaultValue = "0";

    /**
     * Creates the instance on first call; the instance is only a handle to the static methods.
     */
    public static ServerConfig getInstance() {
        if (null == instance) {
            instance = new ServerConfig();
        }
        return instance;
    }

    /** 开关类配置项："1"或"true"为开 */
    public static boolean getBoolean(String key) {
        String value = getConfig(key);
        // "1", "true" or "TRUE" give true; "0", "yes" or "" give false, and so does any key
        // getConfig does not know.
        return "1".equals(value) || "true".equalsIgnoreCase(value);
    }

    // 设置项默认配置
    public static String getConfig(String key) {
        // Stays "" when the key matches no case below.
        String value = "";

        // Switching on a null key throws NullPointerException.
        switch (key) {

            case "BIMS_HOT_VIDEO_PRODUCT":
                value = getStoredValue("BIMS_HOT_VIDEO_PRODUCT", "http://203.0.113.10:3183/hv-ms/");
                break;

            case "BIMS_HOT_VIDEO_SHARE_SERVICE":
                value = getStoredValue("BIMS_HOT_VIDEO_SHARE_SERVICE", "http://203.0.113.10:1380/share-facade/");
                break;
            case "BIMS_MOBILE_DMS":
                value = getStoredValue("BIMS_MOBILE_DMS", "http://203.0.113.10:3183/app-mdms-api/");
                break;

            case "BIMS_EPGVIPER":
                value = getStoredValue("BIMS_EPGVIPER", "http://cosepg.service.example:8084/app-epg/");
                break;

            case "BIMS_COS_DOMAIN":
                // An empty default means an unset key reads as "" rather than a fallback value.
                value = getStoredValue("BIMS_COS_DOMAIN", "");
                break;

            case "BIMS_MOBILE_EPG_GROUPID":
                value = getStoredValue("BIMS_MOBILE_EPG_GROUPID", "51000159");
                break;
            case "BIMS_FILTER_LIBRARY_URL":
                value = getStoredValue("BIMS_FILTER_LIBRARY_URL", "http://files.service.example/upgrade/wordfilter.txt.zip");
                break;
            case "STBext":
                // The default is a JSON document kept as text; callers parse it themselves.
                value = getStoredValue("STBext", "{\"deviceGroupIds\":[\"88889\"],\"userGroupIds\":[],\"districtCode\":\"\",\"abilities\":[\"4K-0\"],\"dType\":\"1\"}");
                break;

            case "BIMS_SEEN":
                value = getStoredValue("BIMS_SEEN", "");
                break;

            case "BIMS_DOMAIN":
                value = getStoredValue("BIMS_DOMAIN", "888888_1");
                break;
            case "BIMS_MULTISCREEN":
                value = getStoredValue("BIMS_MULTISCREEN", "http://mc.service.example:8090/app-ms-facade/");
                break;
            case "BIMS_SOCIAL_ADDR":
                value = getStoredValue("BIMS_SOCIAL_ADDR", "http://seen.service.example/socialservice/");
                break;

            case "BIMS_SEARCH":
                value = getStoredValue("BIMS_SEARCH", "http://vipersearch.service.example:8080/viper-search/");
                break;
            case "BIMS_LIVE_TEMPLATEID":
                value = getStoredValue("BIMS_LIVE_TEMPLATEID", "88889");
                break;
            case "BIMS_FACADE":
                value = getStoredValue("BIMS_FACADE", "http://cas.service.example:8080/app-ord-api/");
                break;
            case "BIMS_LIVE_EPG":
                value = getStoredValue("BIMS_LIVE_EPG", "http://phoneepg.service.example:8080/app-lvoms-epg/");
                break;

            case "BIMS_MOBILE_LIVE_LOOK_GROUPID":
                value = getStoredValue("BIMS_MOBILE_LIVE_LOOK_GROUPID", "88889");
                break;

            // 直播缓冲秒数
            case "BIMS_LIVE_DELAY_SECOND":
                // Stored and returned as text, so "30" must be parsed by the caller.
                value = getStoredValue("BIMS_LIVE_DELAY_SECOND", "30");
                break;

            case "BIMS_MYLOOK_NEW":
                value = getStoredValue("BIMS_MYLOOK_NEW", "http://myepg.service.example:8080/app-ppl-api/");
                break;
            case "BIMS_XMPP_REGION":
                value = getStoredValue("BIMS_XMPP_REGION", "http://msg.service.example");

                break;
            case "BIMS_BIGDATA_LOGGER":
                value = getStoredValue("BIMS_BIGDATA_LOGGER", "http://log.service.example:8080/logger/");
                break;
            case "BIMS_LIVE_OPEN_FLAG":
                value = getStoredValue("BIMS_LIVE_OPEN_FLAG", "1");
                break;
            case "BIMS_PHONEAPK":
                value = getStoredValue("BIMS_PHONEAPK", "https://beta.bugly.qq.com/YOUR_APP_ID");
                break;

            case "BIMS_VIDEO_SHARE_SERVICE":
                value = getStoredValue("BIMS_VIDEO_SHARE_SERVICE", "http://videoshare.service.example/");
                break;
            case "BIMS_CLOUD_SERVICE":
                value = getStoredValue("BIMS_CLOUD_SERVICE", "http://upaiyun.service.example");
                break;
            case "BIMS_MOBILE_MSG":
                value = getStoredValue("BIMS_MOBILE_MSG", "http://mc.service.example:8090/app-ms-facade/");
                break;
            case "BIMS_MOBILE_LOADING":
                value = getStoredValue("BIMS_MOBILE_LOADING", "http://images.service.example/images/app/images/PANEL_image/icon/mbh/loading.png");
                break;
            case "BIMS_MOBILE_RECOMMEND":
                value = getStoredValue("BIMS_MOBILE_RECOMMEND", "http://images.service.example:8080/images/app/images/phone_application/recommendlist.xml");
                break;

            case "BIMS_ZALRITIX_PAY":
                value = getStoredValue("BIMS_ZALRITIX_PAY", "http://pms.service.example:8118/app-pms-api/");

                break;

            case "BIMS_CLOUD_ALBUMS":
                value = getStoredValue("BIMS_CLOUD_ALBUMS", "http://cas.service.example:8080/app-cas-api/");

                break;

            case "BIMS_CLOUD_ALBUMS_UPLOAD_URL":
                value = getStoredValue("BIMS_CLOUD_ALBUMS_UPLOAD_URL", "http://v0.api.upyun.com/");
                break;

            case "BIMS_THUMB_SUFFIX":
                value = getStoredValue("BIMS_THUMB_SUFFIX", "!thum");
                break;
            case "BIMS_MOBILE_MYLOOKCENTER":
                value = getStoredValue("BIMS_MOBILE_MYLOOKCENTER", "http://lkp.service.example/");
                break;

            case "BIMS_UPDATE_SOFT_CODE":
                value = getStoredValue("BIMS_UPDATE_SOFT_CODE", "shijia_mobile_gw");
                break;

            case "BIMS_APK_UPDATE":
                value = getStoredValue("BIMS_APK_UPDATE", "http://bimsboot.service.example:8081/app-bims-facade/");
                break;

            case "BIMS_BSS_USER_URL":
                value = getStoredValue("BIMS_BSS_USER_URL", "https://jsbsu.service.example:8120/app-lbss-api/");
                break;

            case "BIMS_SHARE_UPLOAD_URL":
                value = getStoredValue("BIMS_SHARE_UPLOAD_URL", "");
                break;
            case "BIMS_DISABLE_MOUDLE":
                value = getStoredValue("BIMS_DISABLE_MOUDLE", "");
                break;
            case "BIMS_MGYXWL":
                value = getStoredValue("BIMS_MGYXWL",  "");
                break;
            case "BIMS_DEFAULT_INTERESTED_TAG":
                value = getStoredValue("BIMS_DEFAULT_INTERESTED_TAG",  "");
                break;
            case "BIMS_DEBUG_PASSWORD":
                value = getStoredValue("BIMS_DEBUG_PASSWORD",  "");
                break;
            case "BIMS_INDEX_CACHE_TIME":
                // The default is the text "-1", not a number.
                value = getStoredValue("BIMS_INDEX_CACHE_TIME",  "-1");
                break;
            case "BIMS_DISABLE_SCREEN_CHANNEL":
                value = getStoredValue("BIMS_DISABLE_SCREEN_CHANNEL",  "");
                break;
            case "BIMS_USER_AGREEMENT_URL":
                value = getStoredValue("BIMS_USER_AGREEMENT_URL",  "");
                break;


        }

        return value;
    }

    public static String getStoredValue(String key, String defValue) {
        // Passes the key, the default and App.instance as context to SharedPrefUtils; all reads in
        // getConfig go through here.
        return SharedPrefUtils.getInstance().getString3(App.instance, key, defValue);
    }

    public static void setStoredValue(String key, String value) {
        // Writes through the same SharedPrefUtils helper and app context that getStoredValue reads
        // with.
        SharedPrefUtils.getInstance().saveString(App.instance, key, value);

    }

    public static boolean isModuleDisabled(String str) {
        boolean isDisabled = false;
        ServerConfig bimsConfig = ServerConfig.getInstance();
        String allDisableStr = bimsConfig.getConfig("BIMS_DISABLE_MOUDLE");
        // An empty setting splits to one empty element, which the isEmpty check below stops from
        // being searched.
        String[] ids = allDisableStr.split(",");
        // binarySearch needs a sorted array; without this sort it could miss ids that are present.
        // Example: "live,album" sorts to ["album","live"], and "album" is found at index 0.
        Arrays.sort(ids);
        if (!TextUtils.isEmpty(allDisableStr)) {
            // Matches whole ids exactly, with no trimming, so in "a, b" the entry is " b" and a
            // search for "b" fails.
            int index = Arrays.binarySearch(ids, str);
            if (index >= 0) {
                isDisabled = true;
            }
        }
        return isDisabled;
    }

    /**
     * Returns a new list on each call. BIMS_MGYXWL and BIMS_DEFAULT_INTERESTED_TAG have defaults
     * in getConfig but are not listed here.
     */
    public static ArrayList<String> getConfigKeys() {
        ArrayList<String> keyLists = new ArrayList<>();
        keyLists.add("BIMS_EPGVIPER");
        keyLists.add("BIMS_MOBILE_EPG_GROUPID");
        keyLists.add("BIMS_FILTER_LIBRARY_URL");
        keyLists.add("STBext");
        keyLists.add("BIMS_SEEN");
        keyLists.add("BIMS_DOMAIN");
        keyLists.add("BIMS_MULTISCREEN");
        keyLists.add("BIMS_SOCIAL_ADDR");
        keyLists.add("BIMS_SEARCH");
        keyLists.add("BIMS_LIVE_TEMPLATEID");
        keyLists.add("BIMS_FACADE");
        keyLists.add("BIMS_LIVE_EPG");
        keyLists.add("BIMS_MOBILE_LIVE_LOOK_GROUPID");
        keyLists.add("BIMS_LIVE_DELAY_SECOND");
        keyLists.add("BIMS_MYLOOK_NEW");
        keyLists.add("BIMS_XMPP_REGION");
        keyLists.add("BIMS_DISABLE_MOUDLE");
        keyLists.add("BIMS_SHARE_UPLOAD_URL");
        keyLists.add("BIMS_BIGDATA_LOGGER");
        keyLists.add("BIMS_LIVE_OPEN_FLAG");
        keyLists.add("BIMS_PHONEAPK");
        keyLists.add("BIMS_VIDEO_SHARE_SERVICE");
        keyLists.add("BIMS_CLOUD_SERVICE");
        keyLists.add("BIMS_MOBILE_MSG");
        keyLists.add("BIMS_MOBILE_LOADING");
        keyLists.add("BIMS_MOBILE_RECOMMEND");
        keyLists.add("BIMS_ZALRITIX_PAY");
        keyLists.add("BIMS_CLOUD_ALBUMS");
        keyLists.add("BIMS_CLOUD_ALBUMS_UPLOAD_URL");
        keyLists.add("BIMS_THUMB_SUFFIX");
        keyLists.add("BIMS_MOBILE_MYLOOKCENTER");
        keyLists.add("BIMS_UPDATE_SOFT_CODE");
        keyLists.add("BIMS_MOBILE_DMS");
        keyLists.add("BIMS_APK_UPDATE");
        keyLists.add("BIMS_HOT_VIDEO_SHARE_SERVICE");
        keyLists.add("BIMS_HOT_VIDEO_PRODUCT");
        keyLists.add("BIMS_BSS_USER_URL");
        keyLists.add("BIMS_DEBUG_PASSWORD");
        keyLists.add("BIMS_INDEX_CACHE_TIME");
        keyLists.add("BIMS_DISABLE_SCREEN_CHANNEL");
        keyLists.add("BIMS_USER_AGREEMENT_URL");
        // This key and the five after it appear only in this list; getConfig returns "" for each
        // of them.
        keyLists.add("BIMS_BLINK_SERVER");
        keyLists.add("BIMS_BLINK_CMP");
        keyLists.add("BIMS_BLINK_SNIFFER");
        keyLists.add("BIMS_LIVE_CHANNEL");
        keyLists.add("BIMS_LIVE_APPKEY");
        keyLists.add("BIMS_LIVE_APPSECRET");
        return keyLists;
    }

}
