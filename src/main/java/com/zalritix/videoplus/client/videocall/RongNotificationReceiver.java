package com.zalritix.videoplus.client.videocall;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.gson.Gson;
import com.galtetia.bj.calllib.data.CallBean;
import com.galtetia.bj.calllib.data.Meeting;
import com.zalritix.msg.xmpp.ComNode;
import com.zalritix.videoplus.client.MainActivity;
import com.zalritix.videoplus.client.core.view.load.LoadWindowActivity;
import com.zalritix.videoplus.client.push.MessageBean;
import com.zalritix.videoplus.client.push.MessageManager;
import com.zalritix.videoplus.client.push.NotificationManager;
import com.zalritix.videoplus.client.push.RMessageReceiver;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 视频通话推送(actionType videoCall)。The actionData holds the fields that
 * VideoCallManager.getPushMessage sends; they are turned back into a call message and go the same
 * way as one received over XMPP (VideoCallManager.onUserEvent → LibMain.revXmppMsg).
 */
public class RongNotificationReceiver {
    private static final String TAG = "RongNotificationReceiver";

    /**
     * The call is handed on at once. In the background a system notification is posted as well;
     * answering or refusing clears it (SendXmppCallback.getPushId).
     */
    public void onNotificationMessageArrived(Context context, MessageBean message) {
        Log.i(TAG, "onNotificationMessageArrived: " + message.getActionData());
        EventBus.getDefault().post(getCallEvent(message));
        if (!RMessageReceiver.isRunningForeground(context)) {
            int id = NotificationManager.sendNotification(context, message);
            NotificationManager.add(id, message);
        }
    }

    /**
     * While MainActivity exists the call is handed on again (LibMain ignores an invitation that
     * is already ringing). Otherwise the app is started; the caller keeps re-sending the
     * invitation over XMPP until it rings here.
     */
    public void onNotificationMessageClicked(Context context, MessageBean message) {
        Log.i(TAG, "onNotificationMessageClicked: " + message.getActionData());
        if (RMessageReceiver.isActivityExist(context, MainActivity.class)) {
            EventBus.getDefault().post(getCallEvent(message));
        } else {
            context.startActivity(new Intent(context, LoadWindowActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("isShowAdv", false));
        }
    }

    private UserLoginEvent getCallEvent(MessageBean message) {
        JSONObject data = MessageManager.getDataJson(message);
        CallBean callBean = new CallBean();
        callBean.msgType = data.optInt("oldMsgType");
        callBean.nickName = data.optString("nickName");
        callBean.phoneNum = data.optString("phoneNum");
        callBean.roomId = data.optString("roomId");
        callBean.meeting = new Meeting(data.optString("number"), data.optString("password"));

        ComNode from = new ComNode();
        from.setJid(data.optString("senderJid"));
        from.setUid(data.optString("senderUid"));
        from.setNickname(data.optString("nickName"));
        return new UserLoginEvent(3, new Gson().toJson(callBean), from, callBean.msgType);
    }
}
