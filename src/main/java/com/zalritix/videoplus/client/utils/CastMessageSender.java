/*
 * Builds JSON bodies for screen-cast messages from the phone to the family TV and sends them over
 * the shared XMPP connection. Each public sender reads the current device from the app, checks the
 * connection and device (except the danmu sender), fills addressing through buildMessage, then
 * sends and reports through the callback. buildMessage also reloads the current user into a static
 * field, so it must run before any read of userInfo. The device, user, JSON body and last send
 * stamp are all static, so each call replaces what the previous call left there.
 */
package com.zalritix.videoplus.client.utils;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.zalritix.msg.xmpp.ComNode;
import com.zalritix.msg.xmpp.Message;
import com.zalritix.videoplus.client.App;
import com.zalritix.videoplus.client.core.api.ResponseCallback;
import com.zalritix.videoplus.client.core.bean.familytv.FamilyDevice;
import com.zalritix.videoplus.client.core.bean.login.UserInfoBean;
import com.zalritix.videoplus.client.core.bean.screencast.CastPlayBean;
import com.zalritix.videoplus.client.core.bean.screencast.CastResultBean;
import com.zalritix.videoplus.client.core.dao.UserInfoDbManager;
import com.zalritix.videoplus.client.hlj.R;
import com.zalritix.videoplus.client.xmpp.XmppManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CastMessageSender {
    /**
     * One shared Gson instance, used only by sendPlay to turn its map into the message body.
     */
    private static Gson gson = new Gson();
    private static final String logTag = CastMessageSender.class.getSimpleName();
    /**
     * Only sendAlbumCastMessage and sendPlay refresh this with System.currentTimeMillis(); init()
     * resets it to 0, and sendControl reports it back without changing it.
     */
    public static long lastStamp = 0;//上一条消息发送的时间
    /**
     * Reloaded from UserInfoDbManager on every buildMessage call; the album and play senders read
     * the face image from it after that call.
     */
    private static UserInfoBean userInfo;
    /**
     * Refreshed from App.getInstance().familyDevice at the start of each sender; buildMessage
     * reads the receiver's jid, raw nickname and TV uid from it.
     */
    private static FamilyDevice device;
    /**
     * Rebuilt for each danmu, album or control message; sendPlay builds a map instead and leaves
     * this untouched.
     */
    private static JSONObject jsonBody;

    /**
     * 重新开始投屏：清掉上一次投屏的时间戳
     */
    public static void init() {
        lastStamp = 0;
    }

    /**
     * 发送弹幕消息
     */
    public static void sendDanmuMessage(String from, String message, String tvUid, Boolean isMyself) {
        Message sendMsg = new Message();
        device = App.getInstance().familyDevice;
        XmppManager.getInstance().isConnected();
        // device is dereferenced here with no null guard, so a missing device throws
        // NullPointerException before any message is built.
        TextUtils.isEmpty(device.getTvUid());
        sendMsg = buildMessage(sendMsg);
        sendMsg.setSubject("send danmu castScreen message");
        try {
            jsonBody = new JSONObject();
            jsonBody.put("from", from);
            jsonBody.put("content", message);
            jsonBody.put("isMyself", isMyself);
            // The tvUid argument is sent under the "type" key.
            jsonBody.put("type", tvUid);
            jsonBody.put("playerType", "danmu");
            sendMsg.setBody(jsonBody.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.i(logTag, "sendScreenCastMessageDanmuMessage message:" + message);

        XmppManager.getInstance().sendMessage(sendMsg);
    }


    /**
     * 投屏相册
     */
    public static void sendAlbumCastMessage(String type, String action, String url, ResponseCallback responseCallback){
        Message message = new Message();
        device = App.getInstance().familyDevice;
        // Result codes: 1 when XMPP is down, 2 when no device is usable, 0 on success with the
        // stamp as the message.
        if(!XmppManager.getInstance().isConnected()){
            responseCallback.onResponse(new CastResultBean(1, " xmpp is not connected"));
            Log.i(logTag, "sendScreenCastMessageDanmuMessage error, xmpp is not connected");
            return;
        }
        // A null device, or a device with no state, counts as not
        // connected.
        if(device == null || TextUtils.isEmpty(device.getState())){
            responseCallback.onResponse(new CastResultBean(2, "请确认已经连接电视"));
            Log.i(logTag, "sendScreenCastMessageDanmuMessage error,  no connected device");
            return;
        }
        message = buildMessage(message);
        // Type and action are joined with no space before "castScreen", e.g. "photo" and "play"
        // give "send photo playcastScreen message".
        message.setSubject("send " + type + " " + action + "castScreen message");
        String state = device.getState();
        String castType = "1";
        // "1" only for the two TOGETHER states; any other non-empty state gives "2".
        if (!TextUtils.equals(state, "TOGETHER_SAME_NET") && !TextUtils.equals(state, "TOGETHER_DIFF_NET")) {
            castType = "2";
        }
        int id = 0;
        String content = "";
        // A photo with rotateR, rotateL or play picks its string; a photo with any other action
        // keeps id 0; every non-photo type uses the video string. A null action on a photo throws
        // NullPointerException in the switch.
        if("photo".equals(type)) {
            switch (action) {
                case "rotateR":
                    id = R.string.album_cast_rotate_r;
                    break;
                case "rotateL":
                    id = R.string.album_cast_rotate_l;
                    break;
                case "play":
                    id = R.string.album_cast_image;
                    break;
            }
        } else {
            id = R.string.album_cast_video;
        }
        try {
            // With id 0 the lookup throws Resources.NotFoundException, which is caught, so content
            // stays "".
            content = App.getInstance().getApplicationContext().getString(id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            jsonBody = new JSONObject();
            // The same stamp goes into the body and into the success result sent to the caller.
            lastStamp = System.currentTimeMillis();
            jsonBody.put("stamp", lastStamp);
            jsonBody.put("stype", castType);
            jsonBody.put("faceImg", userInfo.getFaceImg());
            jsonBody.put("content", content);
            jsonBody.put("playerType", type);
            jsonBody.put("action", action);
            jsonBody.put("url", url);
        }catch (JSONException e){
            e.printStackTrace();
        }
        message.setBody(jsonBody.toString());
        Log.d(logTag, "sendScreenCastMessageAlbum msg body = "+jsonBody.toString());
        XmppManager.getInstance().sendMessage(message);
        // The stamp is passed as a decimal string, e.g. 1700 becomes "1700".
        responseCallback.onResponse(new CastResultBean(0, "" + lastStamp));
    }


    /**
     * 投屏播放控制
     *
     * @param type           类型： vod，replay，live，watchtv
     * @param programId      节目id
     * @param action         动作，如 seek
     * @param datePoint      seek 时的播放位置
     */
    public static void sendControl(String type, String programId, String action, int datePoint, final ResponseCallback DeviceResponse) {
        Message sendMsg = new Message();
        device = App.getInstance().familyDevice;
        if (!XmppManager.getInstance().isConnected()) {
            DeviceResponse.onResponse(new CastResultBean(1, " xmpp is not connected"));
            Log.i(logTag, "sendScreenCastMessageDanmuMessage error, xmpp is not connected");
            return;
        }
        // A null device or an empty TV id counts as no connected device.
        if (device == null || TextUtils.isEmpty(device.getTvUid())) {
            DeviceResponse.onResponse(new CastResultBean(2, "请确认已经连接电视"));
            Log.i(logTag, "sendScreenCastMessageDanmuMessage error,  no connected device");
            return;
        }
        // No subject is set on control messages.
        sendMsg = buildMessage(sendMsg);
        try {
            jsonBody = new JSONObject();
            // vod becomes onDemand, live and replay become liveReplay, watchtv becomes watchTV;
            // any other type leaves playerType out, and a null type throws NullPointerException.
            switch (type) {
                case "vod":
                    jsonBody.put("playerType", "onDemand");
                    break;
                case "live":
                case "replay":
                    jsonBody.put("playerType", "liveReplay");
                    break;
                case "watchtv":
                    jsonBody.put("playerType", "watchTV");
                    break;
            }
            jsonBody.put("action", action);
            jsonBody.put("programId", programId);
            // datePoint is sent only for "seek"; a null action throws here.
            if (action.equals("seek")) {
                jsonBody.put("datePoint", datePoint);
            }
        } catch (JSONException error) {
            error.printStackTrace();
        }

        sendMsg.setBody(jsonBody.toString());
        Log.d(logTag, "castscreen control msg = " + jsonBody.toString());
        XmppManager.getInstance().sendMessage(sendMsg);
        // lastStamp is not refreshed, so this reports the stamp of the last album or play send, or
        // 0 after init().
        DeviceResponse.onResponse(new CastResultBean(0, "" + lastStamp));

    }

    /**
     * 发送节目投屏播放指令
     */
    public static void sendPlay(CastPlayBean castPlayBean, ResponseCallback DeviceResponse) {
        Message sendmsg = new Message();

        // Set before buildMessage, which leaves the subject as it is.
        sendmsg.setSubject("send program play castscreen message");
        device = App.getInstance().familyDevice;
        if (!XmppManager.getInstance().isConnected()) {
            DeviceResponse.onResponse(new CastResultBean(1, " xmpp is not connected"));
            Log.i(logTag, "sendScreenCastMessageDanmuMessage error, xmpp is not connected");
            return;
        }
        if (device == null || TextUtils.isEmpty(device.getTvUid())) {
            DeviceResponse.onResponse(new CastResultBean(2, App.instance.getString(R.string.castscreen_no_device)));
            Log.i(logTag, "sendScreenCastMessageDanmuMessage error,  no connected device");
            return;
        }
        sendmsg = buildMessage(sendmsg);
        // Values go into a map that Gson serializes, so numbers such as stamp and liveTag stay
        // JSON numbers.
        Map<String, Object> msgMap = new HashMap<>();

        String state = device.getState();
        int castType = 1;
        // Same rule as the album sender, but kept as an int here.
        if (!TextUtils.equals(state, "TOGETHER_SAME_NET") && !TextUtils.equals(state, "TOGETHER_DIFF_NET")) {
            castType = 2;
        }
        lastStamp = System.currentTimeMillis();
        msgMap.put("stamp", lastStamp);
        msgMap.put("stype", castType);
        // A null or empty face image is sent as "".
        if (TextUtils.isEmpty(userInfo.getFaceImg())) {
            msgMap.put("faceImg", "");
        } else {
            msgMap.put("faceImg", userInfo.getFaceImg());
        }
        msgMap.put("content", castPlayBean.getProgramName());
        msgMap.put("action", "play");
        msgMap.put("programId", castPlayBean.getProgramId());
        // Sent as the strings "true" and "false", not as a JSON boolean.
        if (castPlayBean.isHaveDanmu()) {
            msgMap.put("haveDanmu", "true");
        } else {
            msgMap.put("haveDanmu", "false");
        }

        msgMap.put("datePoint", castPlayBean.getDatePoint());
        msgMap.put("startTime", castPlayBean.getStartTime());
        msgMap.put("programSeriesId", castPlayBean.getProgramSeriesId());
        // Non-vod types also get assortId (the series id again), progName, uuId, catgId and
        // endTime; an unknown type gets those fields with no playerType or liveTag, and a null
        // type throws in the switch.
        if (TextUtils.equals("vod", castPlayBean.getPlayerType())) {
            msgMap.put("playerType", "onDemand");
        } else {
            switch (castPlayBean.getPlayerType()) {
                case "live":
                    msgMap.put("liveTag", 1);
                    msgMap.put("playerType", "liveReplay");
                    break;
                case "replay":
                    msgMap.put("liveTag", 2);
                    msgMap.put("playerType", "liveReplay");
                    break;
                case "watchtv":
                    msgMap.put("liveTag", 3);
                    msgMap.put("playerType", "watchTV");
                    break;

            }
            msgMap.put("assortId", castPlayBean.getProgramSeriesId());
            msgMap.put("progName", castPlayBean.getProgramName());
            msgMap.put("uuId", castPlayBean.getUuId());
            msgMap.put("catgId", castPlayBean.getCatgId());
            msgMap.put("endTime", castPlayBean.getEndTime());
        }
        Log.d(logTag, "castscreen msg = " + gson.toJson(msgMap));
        sendmsg.setBody(gson.toJson(msgMap));
        XmppManager.getInstance().sendMessage(sendmsg);
        // The caller gets two callbacks on success: code 0 with the stamp, then code -1 with a
        // label naming the receiving TV.
        DeviceResponse.onResponse(new CastResultBean(0, "" + lastStamp));

        String ontvLabel = App.instance.getString(R.string.castscreen_ontv) + device.getOwnerNickName() + App.instance.getString(R.string.family);
        // A count suffix is added only when more than one device exists and the owner nickname
        // equals the raw nickname, e.g. num 3 appends "(3)".
        if(device.getNum() > 1 && TextUtils.equals( device.getOwnerNickName(),  device.getRawNickName()) ){
            ontvLabel+="("+device.getNum()+")";
        }
        CastResultBean castResultBean=new CastResultBean(-1, ontvLabel);
        DeviceResponse.onResponse(castResultBean);
    }

    /**
     * Fills the passed message in place and returns it: sender from the current user, exactly one
     * receiver from device, type 9. Both the current user and device must be non-null.
     */
    private static Message buildMessage(Message sendMsg) {
        UserInfoDbManager mDb = UserInfoDbManager.getInstance();
        userInfo = mDb.getCurrentUser();
        ComNode sender = new ComNode();
        sender.setJid(userInfo.getJid());
        sender.setNickname(userInfo.getNickName());
        sender.setUid("" + userInfo.getUid());
        sendMsg.setFrom(sender);
        ComNode recv = new ComNode();
        recv.setJid(device.getJid());
        recv.setNickname(device.getRawNickName());
        recv.setUid(device.getTvUid());
        ComNode[] recvs = new ComNode[1];
        recvs[0] = recv;
        sendMsg.setTo(recvs);
        sendMsg.setType(9);
        return sendMsg;
    }
}
