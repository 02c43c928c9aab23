package com.zalritix.videoplus.client.xmpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zalritix.msg.xmpp.ComNode;
import com.zalritix.msg.xmpp.FileTransferRequest;
import com.zalritix.msg.xmpp.Message;
import com.zalritix.msg.xmpp.MucInvitation;
import com.zalritix.msg.xmpp.MucMessageReceiver;
import com.zalritix.msg.xmpp.MucRoom;
import com.zalritix.msg.xmpp.XmppListener;
import com.zalritix.msg.xmpp.jaxmpp.JaxmppConnection;
import com.zalritix.videoplus.client.AppDriver;
import com.zalritix.videoplus.client.MainActivity;
import com.zalritix.videoplus.client.core.bean.login.UserInfoBean;
import com.zalritix.videoplus.client.core.dao.UserInfoDbManager;
import com.zalritix.videoplus.client.core.view.load.LoadWindowActivity;
import com.zalritix.videoplus.client.core.view.load.LoginActivity;
import com.zalritix.videoplus.client.hlj.R;
import com.zalritix.videoplus.client.message.MessageEvent2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Scanner;

/**
 * The app's XMPP link against the local Prosody (.ci/prosody): the login connects, a network change
 * reconnects, the app's user and a peer (a second account, made the way the app gets one) exchange
 * a message and meet in a room, and a wrong password fails.
 */
@RunWith(RobolectricTestRunner.class)
public class XmppLinkTest {
    private static final String PHONE = "13800138004";
    private final AppDriver app = new AppDriver();
    private final List<JaxmppConnection> peers = new ArrayList<>();
    private final List<Integer> events = Collections.synchronizedList(new ArrayList<Integer>());

    /**
     * The app's singletons outlive a test in Robolectric: the HTTP clients (bound to the last test's
     * server), the database session with its managers and the XMPP manager are dropped, as a new
     * process would start.
     */
    @Before
    public void freshProcess() throws Exception {
        AppDriver.freshProcess();
        for (String name : Arrays.asList(XmppManager.class.getName())) {
            AppDriver.setStatic(Class.forName(name), "instance", null);
        }
    }

    @After
    public void tearDown() throws Exception {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        for (JaxmppConnection peer : peers) {
            peer.disconnect();
        }
        XmppManager.getInstance().disconnect();
        AppDriver.waitFor(() -> !XmppManager.getInstance().isConnected(), 5000);
        app.stop();
    }

    @Subscribe
    public void onEvent(MessageEvent2 event) {
        events.add(event.type);
    }

    // ---------------------------------------------------------------- driving

    /** From the launcher past the ad (skipped) to the main screen with its tabs. */
    private MainActivity startApp() throws Exception {
        app.startServer();
        app.launch(LoadWindowActivity.class, new Intent());
        Activity ad = app.follow(15000);
        ad.findViewById(R.id.tv_ad).performClick();
        Activity next = app.follow(15000);
        assertTrue(String.valueOf(next), next instanceof MainActivity);
        final MainActivity main = (MainActivity) next;
        assertTrue(AppDriver.waitFor(() -> ((LinearLayout) main.findViewById(R.id.mainBottom)).getChildCount() > 0, 15000));
        return main;
    }

    /** Logs in by phone and SMS code on the login screen, as the "Me" tab opens it. */
    private void login(MainActivity main) throws Exception {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent(main, LoginActivity.class).putExtra("type", 1)).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText(PHONE);
        login.findViewById(R.id.bt_identify).performClick();
        assertTrue(AppDriver.waitFor(() -> app.server.getState().smsCode(PHONE) != null, 10000));
        ((EditText) login.findViewById(R.id.et_identify)).setText(app.server.getState().smsCode(PHONE));
        ((CheckBox) login.findViewById(R.id.cb_protocal)).setChecked(true);
        login.findViewById(R.id.bt_submit).performClick();
    }

    /** The XMPP account of the phone's user, handed out (and made in Prosody) by the server's getJid. */
    private JSONObject account(String phone) throws Exception {
        long uid = app.server.getState().phoneLogin(phone).uid;
        try (InputStream in = new URL(app.server.serviceUrl("mc") + "getJid?uid=" + uid).openStream()) {
            return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        }
    }

    /** A peer (e.g. a TV or another phone) on its own connection of the app's XMPP classes. */
    private JaxmppConnection peer(JSONObject account, XmppListener listener) throws Exception {
        JaxmppConnection peer = new JaxmppConnection("127.0.0.1", 5222);
        peers.add(peer);
        peer.addListener(listener);
        assertTrue(peer.login(account.getString("jid"), account.getString("xmppCode"), "tv"));
        return peer;
    }

    private static ComNode node(String jid) {
        ComNode node = new ComNode();
        node.setJid(jid);
        return node;
    }

    // ---------------------------------------------------------------- tests

    @Test
    public void loginConnectsToXmppWithTheHandedOutAccount() throws Exception {
        MainActivity main = startApp();
        EventBus.getDefault().register(this);
        login(main);
        assertTrue(AppDriver.waitFor(() -> XmppManager.getInstance().isConnected(), 20000));
        UserInfoBean user = UserInfoDbManager.getInstance().getCurrentUser();
        assertEquals(app.server.getState().phoneLogin(PHONE).jid, user.getJid());
        // The main screen was told the login started (its remote icon animates).
        assertTrue(events.toString(), events.contains(2000));
        assertFalse(events.contains(6009));
    }

    @Test
    public void appUserAndPeerExchangeMessagesAndMeetInARoom() throws Exception {
        login(startApp());
        assertTrue(AppDriver.waitFor(() -> XmppManager.getInstance().isConnected(), 20000));
        final String myJid = UserInfoDbManager.getInstance().getCurrentUser().getJid();
        final List<Message> received = Collections.synchronizedList(new ArrayList<Message>());
        JSONObject account = account("13900139004");
        final String peerJid = account.getString("jid");
        JaxmppConnection peer = peer(account, new Inbox(received));

        // A message from the app reaches the peer with the app's <yst> fields.
        Message msg = new Message();
        msg.setSubject("control");
        msg.setBody("{\"stype\":\"key\",\"key\":\"ok\"}");
        msg.setType(9);
        msg.setFrom(node(myJid));
        msg.setTo(new ComNode[]{node(peerJid)});
        XmppManager.getInstance().sendMessage(msg);
        assertTrue(AppDriver.waitFor(() -> !received.isEmpty(), 10000));
        assertEquals(msg.getBody(), received.get(0).getBody());
        assertEquals(9, received.get(0).getType());
        assertEquals(myJid, received.get(0).getFrom().getJid());

        // A chat invitation from the peer reaches the app as event 1013.
        EventBus.getDefault().register(this);
        peer.send(myJid, "chat", "{\"stype\":\"noti\",\"roomId\":\"r1\"}");
        assertTrue(AppDriver.waitFor(() -> events.contains(1013), 10000));

        // Both join the same room (as the chat screens do, nickname = jid), see each other come in,
        // and a room message goes across.
        String roomId = "room" + System.currentTimeMillis();
        final List<String> seen = Collections.synchronizedList(new ArrayList<String>());
        final List<String> roomBodies = Collections.synchronizedList(new ArrayList<String>());
        MucRoom mine = XmppManager.getInstance().getRoom(roomId);
        mine.addReceiver(new RoomLog(seen, roomBodies));
        mine.join(myJid);
        assertTrue(AppDriver.waitFor(() -> seen.contains(myJid), 10000));
        MucRoom theirs = peer.getMucRoom(roomId);
        // The room opens to others once the app has configured it (MucManager); until then the
        // server refuses a join, and the peer tries again.
        assertTrue(AppDriver.waitFor(() -> theirs.join(peerJid), 10000));
        assertTrue(AppDriver.waitFor(() -> seen.contains(peerJid), 10000));
        assertTrue(theirs.exists());
        assertTrue(AppDriver.waitFor(() -> theirs.listMember().contains(myJid), 10000));
        theirs.sendMessage("hello room");
        assertTrue(AppDriver.waitFor(() -> roomBodies.contains("hello room"), 10000));
    }

    @Test
    public void wrongPasswordFailsAndANetworkChangeLogsInAgain() throws Exception {
        MainActivity main = startApp();
        // The account exists, but the XMPP server no longer takes the password the app is handed.
        JSONObject account = account(PHONE);
        setPassword(account.getString("jid"), "changed" + account.getString("xmppCode"));
        EventBus.getDefault().register(this);
        login(main);
        // The main screen stops the remote icon's login animation (on the main looper, after the event).
        assertTrue(AppDriver.waitFor(() -> events.contains(6009) && main.findViewById(R.id.iv_remote).getBackground() == null, 20000));
        assertFalse(XmppManager.getInstance().isConnected());

        // Once the password is right again, Android's next network change logs the app in.
        setPassword(account.getString("jid"), account.getString("xmppCode"));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue(AppDriver.waitFor(() -> XmppManager.getInstance().isConnected(), 20000));
    }

    /** Sets the account's password on the XMPP server with the stand-in server's account command. */
    private static void setPassword(String jid, String password) throws Exception {
        List<String> cmd = new ArrayList<>();
        for (String token : System.getProperty("stubserver.xmppHook").trim().split("\\s+")) {
            cmd.add(token.replace("{user}", jid.split("@")[0]).replace("{domain}", jid.split("@")[1])
                    .replace("{jid}", jid).replace("{password}", password));
        }
        assertEquals(0, new ProcessBuilder(cmd).inheritIO().start().waitFor());
    }

    /** Collects the messages a connection hands on. */
    private static final class Inbox implements XmppListener {
        private final List<Message> received;

        Inbox(List<Message> received) {
            this.received = received;
        }

        @Override
        public void onMessageReceived(Message msg) {
            received.add(msg);
        }

        @Override
        public void onInvitationReceived(MucInvitation mucInvitation) {
        }

        @Override
        public void onInvitationDecline(String invitee, String reason) {
        }

        @Override
        public void onFileTransferReceived(FileTransferRequest request) {
        }

        @Override
        public void onFileTransferRejected() {
        }
    }

    /** Collects who came into a room and the room's message bodies. */
    private static final class RoomLog implements MucMessageReceiver {
        private final List<String> seen;
        private final List<String> bodies;

        RoomLog(List<String> seen, List<String> bodies) {
            this.seen = seen;
            this.bodies = bodies;
        }

        @Override
        public void onOccpantComes(MucRoom room, String occupantJid, String nickname) {
            seen.add(occupantJid);
        }

        @Override
        public void onOccpantLeaved(MucRoom room, String occupantJid, String nickname) {
        }

        @Override
        public void onMucMessageReceived(MucRoom room, Message message, String nickname, Date time) {
            bodies.add(message.getBody());
        }
    }
}
