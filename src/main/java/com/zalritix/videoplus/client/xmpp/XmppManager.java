package com.zalritix.videoplus.client.xmpp;

import android.text.TextUtils;
import android.util.Log;

import com.zalritix.msg.xmpp.AbstractXmppConnection;
import com.zalritix.msg.xmpp.ConflictHandler;
import com.zalritix.msg.xmpp.DisconnectedHandler;
import com.zalritix.msg.xmpp.FileTransferRequest;
import com.zalritix.msg.xmpp.Message;
import com.zalritix.msg.xmpp.MucInvitation;
import com.zalritix.msg.xmpp.MucRoom;
import com.zalritix.msg.xmpp.VCardManager;
import com.zalritix.msg.xmpp.XmppListener;
import com.zalritix.msg.xmpp.jaxmpp.JaxmppConnection;
import com.zalritix.videoplus.client.core.bean.login.UserInfoBean;
import com.zalritix.videoplus.client.core.dao.UserInfoDbManager;
import com.zalritix.videoplus.client.message.MessageEvent2;
import com.zalritix.videoplus.client.utils.ChatUtils;
import com.zalritix.videoplus.client.utils.ServerConfig;
import com.zalritix.videoplus.client.videocall.UserLoginEvent;

import java.net.URI;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton holding the app's XMPP connection. It logs in with the current user's jid and
 * xmppCode (saved by XmppJidCall) to the host of the BIMS_XMPP_REGION setting, and hands received
 * messages on: subject "xiaoyu" (calls, types 51-64) as UserLoginEvent tag 3 to VideoCallManager,
 * chat invitations (stype "noti") as event 1013, accepted invitations (stype "miao") as event
 * 1011 with the room id and a TV's cast answers (stype "castResult") as events 7003/7004/7005.
 */
public class XmppManager implements XmppListener, ConflictHandler, DisconnectedHandler {
    private static final String TAG = "XmppManager";
    private static final String RESOURCE = "android";
    private static final int DEFAULT_PORT = 5222;

    private static volatile XmppManager instance;

    /** The vCards of the current connection; null until the first connect. */
    public VCardManager vCardManager;

    private AbstractXmppConnection connection;
    private String host;
    private int port;
    /** Jid of the logged-in account, null while not logged in. */
    private String loggedJid;
    /** Logins and logouts run one after another on this thread. */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static XmppManager getInstance() {
        if (instance == null) {
            synchronized (XmppManager.class) {
                if (instance == null) {
                    instance = new XmppManager();
                }
            }
        }
        return instance;
    }

    public boolean isConnected() {
        AbstractXmppConnection c = connection;
        return c != null && c.isConnected();
    }

    /**
     * Sends in the background. Without a connection the message is dropped with a log line.
     */
    public void sendMessage(Message message) {
        AbstractXmppConnection c = connection;
        if (c == null || !c.isConnected()) {
            Log.w(TAG, "sendMessage: xmpp is not connected, message dropped");
            return;
        }
        c.send(message);
    }

    /**
     * The room of this id (a bare name is taken in the MUC service of the account's domain), or
     * null while not connected. The room still has to be joined.
     */
    public MucRoom getRoom(String roomId) {
        AbstractXmppConnection c = connection;
        if (c == null || !c.isConnected() || TextUtils.isEmpty(roomId)) {
            return null;
        }
        return c.getMucRoom(roomId);
    }

    /**
     * Result of the jid fetch after an app login. true logs in with the saved jid and xmppCode,
     * replacing any earlier login; false (no XMPP account) ends the connection. notify posts the
     * progress events for the main screen (2000 logging in, 6009 failed).
     */
    public void setConnected(boolean connected, boolean notify) {
        if (connected) {
            connect(true, notify);
        } else {
            disconnect();
            if (notify) {
                EventBus.getDefault().post(new MessageEvent2(6009));
            }
        }
    }

    /**
     * Logs in in the background when the current user has an XMPP account and is not logged in
     * already; reconnect logs in again even then. notify posts 2000 when the login starts and 6009
     * when it fails.
     */
    public void connect(final boolean reconnect, final boolean notify) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                login(reconnect, notify);
            }
        });
    }

    /** Logs out in the background; the connection is kept for the next login. */
    public void disconnect() {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                logout();
            }
        });
    }

    private void login(boolean reconnect, boolean notify) {
        UserInfoBean user = UserInfoDbManager.getInstance().getCurrentUser();
        if (user == null || TextUtils.isEmpty(user.getJid()) || TextUtils.isEmpty(user.getXmppCode())) {
            Log.i(TAG, "connect: the current user has no xmpp account");
            if (notify) {
                EventBus.getDefault().post(new MessageEvent2(6009));
            }
            return;
        }
        if (!reconnect && isConnected() && user.getJid().equals(loggedJid)) {
            return;
        }
        logout();
        String region = ServerConfig.getConfig("BIMS_XMPP_REGION");
        URI uri = URI.create(region.contains("://") ? region : "xmpp://" + region);
        String newHost = uri.getHost();
        int newPort = uri.getPort() > 0 ? uri.getPort() : DEFAULT_PORT;
        if (connection == null || !newHost.equals(host) || newPort != port) {
            // One connection object per server; it is reused for every login there.
            JaxmppConnection c = new JaxmppConnection(newHost, newPort);
            c.addListener(this);
            c.setConflictHandler(this);
            c.setDisconnectedHandler(this);
            connection = c;
            vCardManager = c.getvCardManager();
            host = newHost;
            port = newPort;
        }
        if (notify) {
            EventBus.getDefault().post(new MessageEvent2(2000));
        }
        Log.i(TAG, "xmpp login " + user.getJid() + " at " + host + ":" + port);
        if (connection.login(user.getJid(), user.getXmppCode(), RESOURCE)) {
            loggedJid = user.getJid();
            Log.i(TAG, "xmpp login succeeded");
        } else {
            Log.i(TAG, "xmpp login failed");
            if (notify) {
                EventBus.getDefault().post(new MessageEvent2(6009));
            }
        }
    }

    private void logout() {
        AbstractXmppConnection c = connection;
        loggedJid = null;
        if (c == null || !c.isConnected()) {
            return;
        }
        c.disconnect();
        // The connection closes on a thread of its own; the next login waits for it (5 s at most).
        for (int i = 0; i < 50 && c.isConnected(); i++) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    @Override
    public void onMessageReceived(Message msg) {
        Log.i(TAG, "message received, type " + msg.getType() + ", subject " + msg.getSubject());
        if ("xiaoyu".equals(msg.getSubject())) {
            EventBus.getDefault().post(new UserLoginEvent(3, msg.getBody(), msg.getFrom(), msg.getType()));
            return;
        }
        String stype = ChatUtils.getMessageType(msg);
        if ("noti".equals(stype)) {
            EventBus.getDefault().post(new MessageEvent2(1013, (Object) msg));
        } else if ("miao".equals(stype)) {
            EventBus.getDefault().post(new MessageEvent2(1011, ChatUtils.parsePlayData(msg).getRoomId()));
        } else if ("castResult".equals(stype)) {
            castResult(msg);
        }
    }

    /**
     * A TV's answer to a cast (utils.CastMessageSender) for the play screen: a programme it plays is
     * 7003 (7004 when it could not), one it ended is 7005 with "&SECOND&STAMP" (the second it was at, the play's stamp).
     */
    private void castResult(Message msg) {
        try {
            JSONObject body = new JSONObject(msg.getBody());
            if ("exit".equals(body.optString("action"))) {
                EventBus.getDefault().post(new MessageEvent2(7005, "&" + body.optInt("datePoint") + "&" + body.optString("stamp")));
            } else {
                EventBus.getDefault().post(new MessageEvent2(body.optInt("result") == 0 ? 7003 : 7004));
            }
        } catch (JSONException e) {
            Log.w(TAG, "cast result not understood: " + msg.getBody());
        }
    }

    @Override
    public void onInvitationReceived(MucInvitation mucInvitation) {
        Log.i(TAG, "room invitation received: " + mucInvitation.getReason());
    }

    @Override
    public void onInvitationDecline(String invitee, String reason) {
        Log.i(TAG, invitee + " declined the room invitation: " + reason);
    }

    @Override
    public void onFileTransferReceived(FileTransferRequest request) {
        Log.i(TAG, "file offer received");
    }

    @Override
    public void onFileTransferRejected() {
        Log.i(TAG, "file offer rejected");
    }

    @Override
    public void onConflict() {
        Log.w(TAG, "xmpp account logged in elsewhere");
        loggedJid = null;
    }

    @Override
    public void onDisconnected() {
        Log.i(TAG, "xmpp disconnected");
        loggedJid = null;
    }

    /**
     * Makes sure the XMPP login is there (started before a cast): logs in when not logged in.
     */
    public static final class EnsureLoginTask implements Runnable {
        final XmppManager manager;

        public EnsureLoginTask(XmppManager manager) {
            this.manager = manager;
        }

        @Override
        public final void run() {
            manager.connect(false, false);
        }
    }
}
