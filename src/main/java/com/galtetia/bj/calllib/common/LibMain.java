package com.galtetia.bj.calllib.common;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.belraren.blink.BlinkEngine;
import com.google.gson.Gson;
import com.galtetia.bj.base.util.ContextHolder;
import com.galtetia.bj.calllib.activity.IncomingCallActivity;
import com.galtetia.bj.calllib.activity.OnlyBusinessActivity;
import com.galtetia.bj.calllib.bean.LiveBean;
import com.galtetia.bj.calllib.blinkactivity.BlinkCallActivity;
import com.galtetia.bj.calllib.data.CallBean;
import com.galtetia.bj.calllib.data.EventMsg;
import com.galtetia.bj.calllib.data.LiveEvent;
import com.galtetia.bj.calllib.data.LiveEventEnd;
import com.galtetia.bj.calllib.data.Meeting;
import com.galtetia.bj.calllib.data.Result;
import com.galtetia.bj.calllib.data.User;
import com.galtetia.bj.calllib.utils.SystemUtils;
import com.galtetia.bj.event.bus.EventBusManager;

import java.util.List;

/**
 * 通话库入口: the host app starts outgoing calls here and hands in the call messages it receives
 * over XMPP (revXmppMsg); the library answers the other side through the host's SendXmppCallback.
 */
public class LibMain {
    private static final String TAG = "LibMain";
    private static LibMain instance = null;

    /**
     * 2: Blink, 1: 小鱼, 3: 华为 (not supported). Follows GlobalData.SDK_TYPE, which the fragments
     * check their host against.
     */
    public int sdkType = GlobalData.SDK_TYPE;

    private SendXmppCallback mSendXmppCallback = null;
    private InviteCallCallback mInviteCallCallback = null;
    private User mUser = null;

    /**
     * Sends call messages to the other side, implemented by the host app.
     */
    public interface SendXmppCallback {
        void hangup(boolean isRemote);

        void canceled();

        void remoteAccept();

        void getPushId();

        void remoteHangup();

        void remoteRefuse();

        void remoteRing();

        void thirdRefuse(CallBean callBean);

        void sendHeartBeat(List<String> jidList);

        void sendSwitchVideoCall(List<String> jidList);

        void sendLiveRequest(List<String> jidList, LiveBean liveBean);
    }

    /**
     * Called every second while an outgoing call has not rung on the other side yet.
     */
    public interface InviteCallCallback {
        void keepCalling();
    }

    public interface CreateMeetingCallback {
        void onDone(Meeting meeting, Result result);
    }

    public static synchronized LibMain getInstance() {
        if (instance == null) {
            instance = new LibMain();
        }
        return instance;
    }

    /**
     * Prepares the helpers of the call screens (network state, wifi and wake locks) and the call
     * engines with the application context the host has set in ContextHolder; the Blink engine gets
     * the server addresses of GlobalDef.
     */
    public void setListener() {
        SystemUtils.getInstance().initialize(ContextHolder.context);
        com.valvirex.sdk.callbacks.NemoSDK.getInstance().init(ContextHolder.context);
        BlinkEngine.init(ContextHolder.context, GlobalDef.BLINK_CMP_SERVER_URL, GlobalDef.BLINK_SNIFFER_SERVER_URL);
    }

    public void setUser(User user) {
        mUser = user;
    }

    public SendXmppCallback getSendXmppMsgListener() {
        return mSendXmppCallback;
    }

    public void setSendXmppMsgListener(SendXmppCallback callback) {
        mSendXmppCallback = callback;
    }

    public InviteCallCallback getInviteCallCallback() {
        return mInviteCallCallback;
    }

    public void setInviteCallCallback(InviteCallCallback callback) {
        mInviteCallCallback = callback;
    }

    public void startOutgoingCall(Context context, CreateMeetingCallback callback, User caller, User callee) {
        createMeeting(true, context, callback, caller, callee);
    }

    /**
     * Creates the meeting of a call from caller to callee. The room id is the meeting number (for
     * Blink the channel). The shared call bean gets the caller's data, since it is what the other
     * side is sent; the call screen, started when startCall is true, shows the callee.
     */
    void createMeeting(boolean startCall, Context context, CreateMeetingCallback callback, User caller, User callee) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        if (networkInfo == null || !networkInfo.isConnected()) {
            Log.i(TAG, "createMeeting fail, network is not connected");
            callback.onDone(null, new Result(false, "network is not connected"));
            return;
        }
        String roomId = SystemUtils.getInstance().getRoomId();
        Meeting meeting = new Meeting(roomId, "");
        CallBean callBean = GlobalData.getInstance().getCallBean();
        callBean.nickName = caller.getDisplayName();
        callBean.phoneNum = caller.getCellPhone();
        callBean.avatarUrl = caller.getProfilePicture();
        callBean.roomId = roomId;
        callBean.meeting = meeting;

        if (startCall) {
            GlobalData.getInstance().setCallState(2);
            CallBean showBean = new Gson().fromJson(new Gson().toJson(callBean), CallBean.class);
            showBean.nickName = callee.getDisplayName();
            showBean.phoneNum = callee.getCellPhone();
            showBean.avatarUrl = callee.getProfilePicture();
            Intent intent = null;
            if (sdkType == 2) {
                intent = new Intent(context, BlinkCallActivity.class);
                intent.putExtra(BlinkCallActivity.EXTRA_ROOMID, roomId);
            } else if (sdkType == 1) {
                intent = new Intent(context, OnlyBusinessActivity.class);
            }
            if (intent != null) {
                intent.putExtra("isIncomingCall", false);
                intent.putExtra("callbean", new Gson().toJson(showBean));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
        Log.i(TAG, "createMeeting roomId:" + roomId + " startCall:" + startCall);
        callback.onDone(meeting, new Result(true, ""));
    }

    /**
     * Handles a call message from the other side. 55/58 invite (55 is repeated every second until
     * it rings here), 51 ringing, 52 accepted, 53 refused, 54/57 hung up, 56 cancelled; 61 live
     * state from the TV, 64 live ended.
     */
    public void revXmppMsg(Context context, String json, int type) {
        CallBean callBean = new Gson().fromJson(json, CallBean.class);
        Log.i(TAG, "revXmppMsg type:" + type + " callBean:" + callBean);
        GlobalData globalData = GlobalData.getInstance();
        switch (type) {
            case 55:
            case 58:
                if (globalData.getCallState() == 0 || globalData.getCallState() == 3) {
                    globalData.setCallBean(callBean);
                    globalData.setCallState(1);
                    if (mSendXmppCallback != null) {
                        mSendXmppCallback.remoteRing();
                    }
                    Intent intent = new Intent(context, IncomingCallActivity.class);
                    intent.putExtra("intent_meeting", json);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else if (callBean.roomId.equals(globalData.getCallBean().roomId)) {
                    // The same invitation again: the caller has not got the ring yet.
                    if (globalData.getCallState() == 1 && mSendXmppCallback != null) {
                        mSendXmppCallback.remoteRing();
                    }
                } else if (mSendXmppCallback != null) {
                    // Busy with another call.
                    mSendXmppCallback.thirdRefuse(callBean);
                }
                break;
            case 51:
            case 52:
                EventBusManager.getInstance().post(new EventMsg(type, ""));
                break;
            case 53:
            case 54:
            case 57:
                EventBusManager.getInstance().post(new EventMsg(53, ""));
                break;
            case 56:
                if (!callBean.roomId.equals(globalData.getCallBean().roomId)) {
                    break;
                }
                EventBusManager.getInstance().post(new EventMsg(56, ""));
                // A call cancelled while ringing leaves nothing to end here.
                if (globalData.getCallState() == 1) {
                    globalData.setCallState(0);
                }
                break;
            case 61:
                EventBusManager.getInstance().post(new LiveEvent(61, callBean.isHeartBeat ? "3" : String.valueOf(callBean.result)));
                break;
            case 64:
                EventBusManager.getInstance().post(new LiveEventEnd(64, ""));
                break;
            default:
                break;
        }
    }
}
