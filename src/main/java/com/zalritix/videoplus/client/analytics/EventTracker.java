package com.zalritix.videoplus.client.analytics;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * 友盟统计埋点
 */
public class EventTracker {

    public static void onEvent(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }

    /**
     * event holds the umeng event id followed by the attribute key; value is sent under that key.
     */
    public static void track(Context context, String[] event, String value) {
        HashMap<String, String> map = new HashMap<>();
        map.put(event[1], value);
        MobclickAgent.onEvent(context, event[0], map);
    }

    /**
     * 作品播放：记录进入详情页的一二级导航和节目名
     */
    public static void track(String eventId, Context context, String firstNav, String secNav, String programName) {
        HashMap<String, String> map = new HashMap<>();
        map.put("first_nav", firstNav);
        map.put("sec_nav", secNav);
        map.put("program_name", programName);
        MobclickAgent.onEvent(context, eventId, map);
    }

    /**
     * 分享成功：type is 1 for a short video and 0 otherwise; channel names where it was shared.
     */
    public static void trackShare(Context context, int type, String channel) {
        HashMap<String, String> map = new HashMap<>();
        map.put("video_type", type == 1 ? "short" : "normal");
        map.put("channel", channel);
        MobclickAgent.onEvent(context, "U_Share", map);
    }
}
