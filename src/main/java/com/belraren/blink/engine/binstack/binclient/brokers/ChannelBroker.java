/*
 * Drives a client's membership in one channel: join, leave, a periodic ping, talk-type updates and
 * a lookup sent with method 16. Each sender re-reads the socket from the BinClient singleton and
 * builds a request with getRequest. It sends the request through the socket's manager with this
 * broker as handler, or logs when the socket is missing or disconnected. Outcomes come back
 * through onResponseOk and onRespNotOk, which branch first on method 16 and then on the event
 * code, turning each into a broadcast through BlinkContext. join stores the channel id that
 * keepAlive and updateTalkType reuse, and a successful join starts the keep-alive timer that leave
 * stops.
 */
package com.belraren.blink.engine.binstack.binclient.brokers;

import android.os.Bundle;
import android.text.TextUtils;

import com.belraren.blink.BlinkEngine;
import com.belraren.blink.engine.binstack.binclient.BinClient;
import com.belraren.blink.engine.binstack.binclient.socket.BinSocket;
import com.belraren.blink.engine.binstack.bintransaction.BinTransaction;
import com.belraren.blink.engine.binstack.bintransaction.binmessage.BinBody;
import com.belraren.blink.engine.binstack.bintransaction.binmessage.BinRequest;
import com.belraren.blink.engine.binstack.bintransaction.binmessage.BinResponse;
import com.belraren.blink.engine.binstack.json.module.User;
import com.belraren.blink.engine.binstack.util.BlinkSessionManager;
import com.belraren.blink.engine.binstack.util.FinLog;
import com.belraren.blink.engine.context.BlinkContext;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 频道操作
 */
public class ChannelBroker extends BaseBroker {
    public static String TAG = "ChannelBroker";
    /**
     * 得到频道状态
     */
    public static final int EVENT_GET = 1;
    /**
     * 退出频道
     */
    public static final int EVENT_LEAVE = 2;
    /**
     * ping
     */
    public static final int EVENT_PING = 3;
    /**
     * 加入频道
     */
    public static final int EVENT_JOIN = 4;

    /**
     * 更新talkType
     */
    public static final int EVENT_UPDATE_TALKTYPE = 5;

    /**
     * Refreshed from BinClient at the start of every send, so a reconnect between calls is picked
     * up.
     */
    private BinSocket _socket;

    /**
     * Both the first delay and the interval of the ping task, in milliseconds.
     */
    private static final long KEEP_USER_ALIVE_PERIOD = 5 * 1000;//保持用户在线逻辑处理

    private java.util.Timer keepAliveTimer = null;

    /**
     * Consecutive ping failures; reset by join and by each successful ping, and checked in
     * keepAliveFailed.
     */
    private int keepAliveFailedTimes = 0;

    /**
     * Set by join and sent as header 18 by keepAlive and updateTalkType, so those two rely on join
     * having run first.
     */
    String channelId;
    private OnJoinedListener onJoinedListener;

    /**
     * 进入频道发送请求
     *
     * @param remoteAddress : user IP address
     * @param channelId     : channel ID
     * @param overseas      : 海外/国内标识
     */
    public void join(String remoteAddress, String channelId, int overseas) {
        // Clearing the failure count here gives a rejoin a fresh allowance of ping failures.
        keepAliveFailedTimes = 0;
        this.channelId = channelId;

        FinLog.i(TAG, "ChannelBroker.join");
        _socket = BinClient.getInstance().getSocket();
        // Method 3 with event 4, which is EVENT_JOIN, so the callbacks route the reply to their
        // join branch.
        BinRequest request = getRequest((byte) 3, 4);

        addHeader(request, (byte) 18, channelId);

        if (BlinkContext.ConfigParameter.userType == BlinkEngine.UserType.Blink_User_Observer) {
            //////////////添加UserType头信息//////////////////
            addHeader(request, (byte) 10, 2);
        } else {
            addHeader(request, (byte) 10, 1);
        }

        addHeader(request, (byte) 20, BlinkSessionManager.getInstance().getString("blink_uuid"));
        addHeader(request, (byte) 21, 2L);

        addHeader(request, (byte) 19, overseas);
        // Header 22 carries 0 for audio-only and 1 otherwise; updateTalkType sends the same
        // encoding.
        addHeader(request, (byte) 22, BlinkContext.ConfigParameter.isAudioOnly ? 0 : 1);
        addBody(request, new BinBody(remoteAddress));
        // When the socket is absent or disconnected the join is not attempted, and listeners get
        // the same connection-failed broadcast that a rejected join produces.
        if (null != _socket && (_socket.isConnected())) {
            _socket.getManager().create(request, this).sendRequest();
        } else {
            BlinkContext.getInstance().getBroadcast().sendBroadcast("event_connection_failed", 1048580);
            FinLog.e("broker init error client == null. sendRequest: EVENT_JOIN");
        }
    }

    /**
     * @param channelId : channel ID
     */
    public void leave(String channelId) {
        // The timer is stopped before sending, so no further pings go out whatever the leave's
        // outcome.
        exitScheduleKeepAlive();

        FinLog.i(TAG, "ChannelBroker.leave");
        _socket = BinClient.getInstance().getSocket();
        // Event 2 is EVENT_LEAVE; unlike join, the channel id comes from the argument, not the
        // stored field.
        BinRequest request = getRequest((byte) 3, 2);
        addHeader(request, (byte) 18, channelId);
        if (null != _socket && (_socket.isConnected())) {
            _socket.getManager().create(request, this).sendRequest();
        } else {
            FinLog.e("broker init error client == null. sendRequest: leave");
        }
    }

    /**
     * @param channelId : channel ID
     */
    public void getEWBURL(String channelId) {
        FinLog.i(TAG, "ChannelBroker.getEWBURL");
        _socket = BinClient.getInstance().getSocket();
        // Uses method 16 rather than 3; the callbacks test for this method before looking at the
        // event code, so EVENT_GET itself is never switched on.
        BinRequest request = getRequest((byte) 16, EVENT_GET);
        addHeader(request, (byte) 18, channelId);
        if (null != _socket && (_socket.isConnected())) {
            _socket.getManager().create(request, this).sendRequest();
        } else {
            FinLog.e("broker init error client == null. sendRequest: getEWBURL");
        }
    }


    /**
     * keep alive
     */
    public void keepAlive() {
        // Runs on the keep-alive Timer's background thread, not the caller's.
        FinLog.i(TAG, "ChannelBroker.keepAlive");
        _socket = BinClient.getInstance().getSocket();

        BinRequest request = getRequest((byte) 3, EVENT_PING);
        addHeader(request, (byte) 18, channelId);

        if (null != _socket && (_socket.isConnected())) {
            _socket.getManager().create(request, this).sendRequest();
        } else {
            FinLog.e("broker init error client == null. sendRequest: EVENT_PING times== " + keepAliveFailedTimes);
            // A disconnected socket counts as a ping failure, just as a rejected or timed-out ping
            // does.
            keepAliveFailed();
        }
    }

    /**
     * The count is tested before it is incremented. Failures one to four raise it to 4, and the
     * fifth sees 4 > 3, broadcasts connection failure and stops the timer.
     */
    private void keepAliveFailed() {
        if (keepAliveFailedTimes > 3) {
            BlinkContext.getInstance().getBroadcast().sendBroadcast("event_connection_failed", 1048580);
            exitScheduleKeepAlive();
        }
        keepAliveFailedTimes++;
    }


    @Override
    public void onRespNotOk(byte failedType, BinTransaction transaction) {

        // Failures of the method 16 lookup are reported under their own broadcast name whatever
        // the failure type.
        if (transaction.request().isMethod((byte) 16)) {
            FinLog.e(TAG, "get EWB url failed: " + failedType);
            BlinkContext.getInstance().getBroadcast().sendBroadcast("event_get_ewb", 1048580);
        } else {
            // Only the event code picks the branch; failedType is logged but never changes which
            // broadcast is sent.
            switch (getEvent(transaction)) {
                case EVENT_LEAVE:
                    FinLog.e(TAG, "channel broker onRespNotOk:  EVENT_LEAVE     \n" +
                            "failedType:   " + failedType);
                    BlinkContext.getInstance().getBroadcast().sendBroadcast("event_leave_channel", 1048580);
                    break;
                case EVENT_PING:
                    FinLog.e(TAG, "channel broker onRespNotOk:  EVENT_PING  times==" + keepAliveFailedTimes + "\n" +
                            " failedType:   " + failedType);

                    keepAliveFailed();

                    break;
                case EVENT_JOIN:
                    FinLog.e(TAG, "channel broker onRespNotOk: EVENT_JOIN     \n" +
                            "failedType:  " + failedType);

                    BlinkContext.getInstance().getBroadcast().sendBroadcast("event_connection_failed", 1048580);
                    break;
                // A failed talk-type update is only logged; nothing is broadcast and nothing is
                // retried.
                case EVENT_UPDATE_TALKTYPE:
                    FinLog.d("xxxxxx updateType OnResponse Not OK !!!!!FailType : " + failedType);
                    break;
            }
        }
    }

    @Override
    public void onResponseOk(BinTransaction transaction, BinResponse response) {
        if (transaction.request().isMethod((byte) 16)) {
            // The body text is passed under the key "key"; failure uses the same broadcast name
            // with a different code.
            Bundle bundle = new Bundle();
            bundle.putString("key", response.getBody().getString());
            FinLog.i(TAG, "get EWB url successfully: " + response.getBody().getString());
            BlinkContext.getInstance().getBroadcast().sendBroadcast("event_get_ewb", 1048579, bundle);
        } else {
            switch (getEvent(transaction)) {
                case EVENT_LEAVE:
                    FinLog.i(TAG, "leave channel successfully");
                    BlinkContext.getInstance().getBroadcast().sendBroadcast("event_leave_channel", 1048579);
                    break;
                case EVENT_PING:
                    // Any successful ping resets the failure count, so keepAliveFailed only reacts
                    // to an unbroken run of failures.
                    keepAliveFailedTimes = 0;
                    FinLog.i(TAG, "channel ping!!");
                    break;
                case EVENT_JOIN:
                    FinLog.i(TAG, "join channel successfully!");

                    // Keep-alive starts only after the join is accepted; its first ping follows
                    // five seconds later.
                    startScheduleKeepAlive();
                    BlinkContext.getInstance().getBroadcast().sendBroadcast("event_join_channel", 1048579);

                    try {
                        BinBody binBody;
                        // 有两个body时，成员列表取Bodys中的第二个
                        if (response.getBodys().size() == 2) {
                            binBody = (BinBody) response.getBodys().get(1);
                        } else {
                            binBody = response.getBody();
                        }
                        // An exception here, such as from a missing body, ends join handling
                        // without calling the listener; the join broadcast has already gone out.
                        String body = binBody.getString();

                        FinLog.d(TAG, "body-----" + body);
                        // An empty or missing body skips the listener entirely.
                        if (!TextUtils.isEmpty(body)) {
                            List<User> users = new ArrayList<>();

                            try {

                                JSONArray jsonUsers = new JSONArray(body);
                                // isNull(0) is also true for an empty array or a null first
                                // element; in both cases the listener gets an empty list.
                                if (!jsonUsers.isNull(0)) {
                                    User user;
                                    for (int i = 0; i < jsonUsers.length(); i++) {
                                        user = new User();
                                        JSONObject jsonUser = jsonUsers.getJSONObject(i);
                                        String userId = jsonUser.getString("userId");
                                        user.userId = userId;
                                        long type = jsonUser.getLong("type");
                                        user.type = type;

                                        // Entries without talktype default to 1, the same value
                                        // join sends for a client that is not audio-only.
                                        long tempTalktype = 1;
                                        if (jsonUser.has("talktype")) {
                                            tempTalktype = jsonUser.getLong("talktype");
                                        }
                                        user.talktype = tempTalktype;

                                        users.add(user);

                                        FinLog.d(TAG, "userId-----" + userId + "  type----" + type + " talktype---- " + tempTalktype);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                            // A parse error part way through still reaches here, so the listener
                            // gets the users read before it; a missing userId or type on an entry
                            // stops the loop.
                            if (onJoinedListener != null) {
                                onJoinedListener.succeed(users);
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                case EVENT_UPDATE_TALKTYPE:
                    FinLog.d("xxxxxx updateType OnResponse OK !");
                    break;
            }
        }
    }

    /**
     * The timer is created lazily and reused; each call adds another repeating task to it.
     */
    private void startScheduleKeepAlive() {
        try {
            if (keepAliveTimer == null) {
                keepAliveTimer = new java.util.Timer();
            }
            keepAliveTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    keepAlive();
                }
            }, KEEP_USER_ALIVE_PERIOD, KEEP_USER_ALIVE_PERIOD);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A cancelled java.util.Timer cannot take new tasks, so the field is cleared and the next
     * startScheduleKeepAlive creates a fresh one.
     */
    private void exitScheduleKeepAlive() {
        if (keepAliveTimer != null) {
            keepAliveTimer.cancel();
            keepAliveTimer = null;
        }
    }

    public void setOnJoinedListener(OnJoinedListener onJoinedListener) {
        this.onJoinedListener = onJoinedListener;
    }


    /**
     * Sends the current audio-only setting under EVENT_UPDATE_TALKTYPE for the channel stored by
     * join.
     */
    public void updateTalkType() {
        _socket = BinClient.getInstance().getSocket();

        FinLog.i(TAG, "xxxxxx ChannelBroker  updateTalkType: " + (BlinkContext.ConfigParameter.isAudioOnly ? 0 : 1));

        BinRequest request = getRequest((byte) 3, EVENT_UPDATE_TALKTYPE);
        addHeader(request, (byte) 22, BlinkContext.ConfigParameter.isAudioOnly ? 0 : 1);
        addHeader(request, (byte) 18, channelId);
        if (null != _socket && (_socket.isConnected())) {
            _socket.getManager().create(request, this).sendRequest();
        } else {
            FinLog.e("broker init error client == null. sendRequest: updateTalkType");
        }
    }


    /**
     * Receives the member list parsed from a successful join reply.
     */
    public interface OnJoinedListener {
        void succeed(List<User> users);
    }
}
