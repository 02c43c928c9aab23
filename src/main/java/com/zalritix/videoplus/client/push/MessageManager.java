/*
 * Routes push messages to screens. When the message has an id, goActivity first sends it through
 * MsConnectManager.modifyMsgState2 and posts MessageEvent2 of type 1001 on success. It then
 * switches on the action type to open a screen, open MainActivity on a tab, show the message
 * detail, open play detail, or close the current web page. Action data is parsed as JSON, with an
 * empty object for missing or bad input, and its nested exp string carries extra fields. One
 * pending message can be held statically.
 */
package com.zalritix.videoplus.client.push;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.zalritix.videoplus.client.App;
import com.zalritix.videoplus.client.MainActivity;
import com.zalritix.videoplus.client.core.api.ResponseCallback;
import com.zalritix.videoplus.client.core.bean.play.PlayData;
import com.zalritix.videoplus.client.core.view.load.CouponActivity;
import com.zalritix.videoplus.client.core.view.load.WebViewActivity;
import com.zalritix.videoplus.client.core.view.order.ui.OpenVipActivity;
import com.zalritix.videoplus.client.core.view.order.ui.TicketActivity;
import com.zalritix.videoplus.client.core.view.person.ui.MsgDetailActivity;
import com.zalritix.videoplus.client.core.view.play.ui.PlayDetailActivity;
import com.zalritix.videoplus.client.core.view.vod.ui.FilterSortActivity;
import com.zalritix.videoplus.client.core.view.vod.ui.SearchActivity;
import com.zalritix.videoplus.client.core.view.vod.ui.VodProgramActivity;
import com.zalritix.videoplus.client.message.MessageEvent2;
import com.zalritix.videoplus.client.xmpp.MsConnectManager;

import java.net.URLDecoder;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc 消息页面跳转等操作
 */
public class MessageManager {
    /**
     * 消息的 actionType 取值有：tab_index，tab_lookepg，tab_hvideo，tab_live，share，text ， webview ， product ，
     * epg ， discountCard ， search ， filter ， closeWebview ，xmpp_ ， videoCall ,invite,mediaShare,albumShare
     * 、playDetail (vod，live，watchtv，replay)
     */
    public static final String text = "text";
    public static final String playDetail = "playDetail";
    public static final String share = "share";
    public static final String invite = "invite";
    public static final String mediaShare = "mediaShare";
    public static final String albumShare = "albumShare";
    public static final String tab_index = "tab_index";
    public static final String tab_lookepg = "tab_lookepg";
    public static final String tab_hvideo = "tab_hvideo";
    public static final String tab_live = "tab_live";
    public static final String webview = "webview";
    public static final String closeWebview = "closeWebview";
    public static final String product = "product";
    public static final String epg = "epg";
    public static final String discountCard = "discountCard";
    public static final String search = "search";
    public static final String filter = "filter";
    /**
     * Matched as an exact action type, not as a prefix.
     */
    public static final String xmpp = "xmpp_";
    public static final String videoCall = "videoCall";
    /**
     * Content types read from the ctype field in goplayDetail, separate from the action types
     * above.
     */
    public final static String vod = "vod";
    public final static String live = "live";
    public final static String watchtv = "watchtv";
    public final static String replay = "replay";

    /**
     * Replaces any earlier pending message and records on it whether a dialog is needed; a null
     * bean throws after the field has already been set.
     */
    public static void setMessage(MessageBean messageBean,boolean needShowDialog){
        MessageManager.messageBean=messageBean;
        messageBean.setNeedShowDialog(needShowDialog);
    }

    public static MessageBean getMessage() {
        return messageBean;
    }

    public static void clearMessage() {
        MessageManager.messageBean = null;
    }

    private static MessageBean messageBean;

    public static void goActivity(MessageBean msg, Context context) {
        goActivity(msg, context, false);
    }

    /**
     * buttonExit only affects share and invite. When true, both open the message detail page; when
     * false, both open play detail, and invite also keeps the end watch time.
     */
    public static void goActivity(MessageBean msg, Context context, boolean buttonExit) {
        Log.i("msgpush", "goActivity:" + msg);
        if (msg == null) return;
        // The request runs asynchronously, and routing below continues without waiting for it.
        if (!TextUtils.isEmpty(msg.getMsgId())) {
            MsConnectManager.getInstance().modifyMsgState2(msg.getMsgId(), new ResponseCallback<Boolean>() {
                @Override
                public void onResponse(Boolean result) {
                    EventBus.getDefault().post(new MessageEvent2(1001));
                }

                @Override
                public void onFailure(String message) {
                }
            });
        }
        try {
            // Never null, so the optString calls below work even without any action data.
            JSONObject data = getDataJson(msg);
            String actionType = msg.getActionType();
            // A null action type returns only after the state request has already been sent.
            if (actionType == null) return;
            switch (actionType) {
                // videoCall and xmpp_ are recognised but open nothing, the same as any type not
                // listed.
                case videoCall:
                    break;
                case product:
                    // The message channel is passed as fromChannel, without the action data.
                    startActivity(context, OpenVipActivity.class, msg.getChannel());
                    break;
                case discountCard:
                    startActivity(context, TicketActivity.class);
                    break;
                case epg:
                    startActivity(context, VodProgramActivity.class, data);
                    break;
                case search:
                    startActivity(context, SearchActivity.class);
                    break;
                case filter:
                    startActivity(context, FilterSortActivity.class);
                    break;
                case tab_index:
                case tab_hvideo:
                case tab_live:
                case tab_lookepg:
                    //tab_index,tab_lookepg,tab_hvideo,tab_live
                    Intent intent = new Intent(context, MainActivity.class);
                    intent.putExtra("tab", actionType);
                    intent.putExtra("cid", data.optString("cid"));
                    context.startActivity(intent);
                    break;
                case xmpp:
                    break;
                case webview:
                    startActivity(context, WebViewActivity.class, data);
                    break;
                case share:
                    if (buttonExit) {
                        goMsgDetail(context, msg);
                    } else {
                        goplayDetail(msg, context);
                    }
                    break;
                case text:
                case mediaShare:
                case albumShare:
                    goMsgDetail(context, msg);
                    break;
                case invite:
                    if (buttonExit) {
                        goMsgDetail(context, msg);
                    } else {
                        goplayDetail(msg, context, false);
                    }
                    break;
                case playDetail:
                    goplayDetail(msg, context);
                    break;
                case closeWebview:
                    // Only a current CouponActivity or WebViewActivity is finished; any other
                    // activity is left alone.
                    Activity activity = App.getInstance().getCurrentActivity();
                    if (activity instanceof CouponActivity || activity instanceof WebViewActivity) {
                        activity.finish();
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("msgpush", e.toString());
        }
    }

    /**
     * 跳入播放详情页
     */
    public static void goplayDetail(MessageBean msg, Context context, boolean isShowMsg) {
        JSONObject data = getDataJson(msg);
        Bundle bundle = new Bundle();
        PlayData playData = new PlayData();
        String channel = msg.getChannel();
        try {
            String ctype = data.optString("ctype");
            JSONObject exp = null;
            if (!TextUtils.isEmpty(data.optString("exp"))) {
                exp = new JSONObject(data.optString("exp"));
                playData.setRoomId(exp.optString("meetId"));
                if (!isShowMsg) {
                    playData.setEndWatchTime(exp.optLong("time"));
                }
            }

            // optString gives an empty string for a missing ctype, so the default branch is taken
            // and only the exp fields are set.
            switch (ctype) {
                case live:
                    playData.setVideoType(live);
                    playData.setUuid(data.optString("cid"));
                    break;
                case vod:
                    playData.setVideoType(vod);
                    playData.setProgramSetId(data.optString("cid"));
                    break;
                case watchtv:
                    playData.setVideoType(watchtv);
                    playData.setProgramSetId(data.optString("cid"));
                    break;
                case replay:
                    playData.setVideoType(replay);
                    playData.setUuid(data.optString("cid"));
                    playData.setProgramId(data.optString("pid"));
                    if (exp != null) {
                        playData.setStartTime(exp.optLong("startTime"));
                        playData.setEndTime(exp.optLong("endTime"));
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            Log.e("msgpush goplayDetail", e.toString());
        }
        bundle.putSerializable("PlayData", playData);
        PlayDetailActivity.start(context, bundle, "push", "push", channel, "push", false, isShowMsg);
    }

    /**
     * Used for share and playDetail routing; isShowMsg is true, so the exp time is not applied.
     */
    public static void goplayDetail(MessageBean msg, Context context) {
        goplayDetail(msg, context, true);
    }


    public static void startActivity(Context context, Class<?> cs) {
        startActivity(context, cs, null, "");
    }

    public static void startActivity(Context context, Class<?> cs, String fromChannel) {
        startActivity(context, cs, null, fromChannel);
    }

    public static void startActivity(Context context, Class<?> cs, JSONObject data) {
        startActivity(context, cs, data, "");
    }

    /**
     * Every overload ends here. With data, the link is taken from linkUrl or, if that is empty,
     * from link_url, and is URL-decoded into actionUrl, so a%20b becomes a b. exp parentid becomes
     * catgId, cid becomes subcatgId, and both nav extras are push. Without data, only fromChannel
     * and the flag are set.
     */
    public static void startActivity(Context context, Class<?> cs, JSONObject data, String fromChannel) {
        Intent intent = new Intent(context, cs);
        // Errors here, such as an exp that is not a JSON object, are swallowed; extras already
        // added stay, and the activity still starts.
        try {
            if (data != null) {
                String linkUrl = data.optString("linkUrl");
                if (TextUtils.isEmpty(linkUrl)) {
                    linkUrl = data.optString("link_url");
                }
                if (!TextUtils.isEmpty(linkUrl)) {
                    linkUrl = URLDecoder.decode(linkUrl);
                    intent.putExtra("actionUrl", linkUrl);
                }
                if (!TextUtils.isEmpty(data.optString("exp"))) {
                    JSONObject exp = new JSONObject(data.optString("exp"));
                    intent.putExtra("catgId", exp.optString("parentid"));
                }
                intent.putExtra("subcatgId", data.optString("cid"));
                intent.putExtra("first_nav", "push");
                intent.putExtra("sec_nav", "push");
            }
        } catch (Exception e) {
        }
        intent.putExtra("fromChannel", fromChannel);
        // CLEAR_TOP finishes the activities above an existing instance of the target in the task
        // instead of stacking a new copy on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * 返回data
     */
    public static JSONObject getDataJson(MessageBean msg) {
        // Never returns null: a missing, empty or unparsable actionData gives an empty JSONObject.
        // The message itself must not be null.
        JSONObject data = null;
        try {
            String actionData = msg.getActionData();
            if (!TextUtils.isEmpty(actionData)) {
                data = new JSONObject(actionData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (data == null) data = new JSONObject();
        return data;
    }

    /**
     * 返回exp
     */
    public static JSONObject getExpJson(MessageBean msg) {
        // Parses the exp string from the action data and, like getDataJson, falls back to an empty
        // object.
        JSONObject data = null;
        try {
            String exp = getDataJson(msg).optString("exp");
            if (!TextUtils.isEmpty(exp)) {
                data = new JSONObject(exp);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (data == null) data = new JSONObject();
        return data;
    }

    /**
     * 跳入详情页
     */
    public static void goMsgDetail(Context c, MessageBean msg) {
        Intent intent = new Intent(c, MsgDetailActivity.class);
        // The whole bean goes into the MsgPushData extra, so MessageBean must be Parcelable or
        // Serializable.
        intent.putExtra("MsgPushData", msg);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        c.startActivity(intent);
    }


    /**
     * Builds a tab_hvideo message with cid 10 and id 111 and hands it to showDialog, which sends
     * this type to MessageView.
     */
    public static void Test() {
        MessageBean msg = new MessageBean();
        msg.setActionType(tab_hvideo);
        msg.setActionData("{\"cid\":\"10\"}");
        msg.setMsgId("111");
        DialogManager.showDialog(msg);
    }

}
