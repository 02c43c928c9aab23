/*
 * Lazily created singleton with static text helpers for messages. One helper builds a greeting
 * from the current user's stored profile. The other prefixes a message's content with a fixed
 * phrase and renders the result from HTML.
 */
package com.zalritix.videoplus.client.message;

import android.app.NotificationManager;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;

import com.zalritix.msg.xmpp.Message;
import com.zalritix.videoplus.client.App;
import com.zalritix.videoplus.client.core.bean.login.UserInfoBean;
import com.zalritix.videoplus.client.core.dao.UserInfoDbManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc 消息管理 ( 好友邀请、多屏/多人互动邀请 ) 帮助类
 */
public class MessageHelper {

    private static final String TAG = MessageHelper.class.getSimpleName();

    private static MessageHelper instance = null;
    private static NotificationManager notificationManager;


    /**
     * Every call, not only the first, fetches the notification service from App.instance again and
     * stores it in the static field.
     */
    public static MessageHelper getInstance() {
        if (instance == null) {
            instance = new MessageHelper();
        }

        notificationManager = (NotificationManager) App.instance.getSystemService(Context.NOTIFICATION_SERVICE);
        return instance;
    }

    /**
     * 用户问候语
     */
    public static String getGreeting() {

        UserInfoDbManager userInfoDbManager = UserInfoDbManager.getInstance();
        UserInfoBean userInfoBean = userInfoDbManager.getCurrentUser();

        // A non-empty nickname is used first, then the phone number, and only the colon remains
        // when there is no current user; for example, nickname X gives 亲爱的X:.
        if (userInfoBean != null) {
            if (!TextUtils.isEmpty(userInfoBean.getNickName())) {
                return "亲爱的" + userInfoBean.getNickName() + ":";
            } else {
                return "亲爱的" + userInfoBean.getPhoneNo() + ":";
            }
        } else {
            return ":";
        }

    }

    /**
     * 在消息内容前加“你的好友”前缀
     */
    public static String getFriendText(Message message) {
        StringBuilder builder = new StringBuilder();
        try {
            // The body must be a JSON object. Its content field, empty if absent, follows the
            // prefix, and the whole string is parsed as HTML, so the markup is dropped from the
            // text. On a JSONException the builder stays empty and an empty string is returned.
            builder.append(Html.fromHtml("你的好友" + new JSONObject(message.getBody()).optString("content")));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return builder.toString();
    }
}
