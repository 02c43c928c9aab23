package com.zalritix.videoplus.client.videocall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.AudioManager;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galtetia.bj.calllib.activity.IncomingCallActivity;
import com.galtetia.bj.calllib.blinkactivity.BlinkCallActivity;
import com.galtetia.bj.calllib.common.GlobalData;
import com.galtetia.bj.calllib.common.LibMain;
import com.galtetia.bj.calllib.data.CallBean;
import com.galtetia.bj.calllib.data.Meeting;
import com.galtetia.bj.calllib.dialog.GeneralTipDialog;
import com.google.gson.Gson;
import com.zalritix.msg.xmpp.ComNode;
import com.zalritix.msg.xmpp.FileTransferRequest;
import com.zalritix.msg.xmpp.Message;
import com.zalritix.msg.xmpp.MucInvitation;
import com.zalritix.msg.xmpp.XmppListener;
import com.zalritix.msg.xmpp.jaxmpp.JaxmppConnection;
import com.zalritix.videoplus.client.AppDriver;
import com.zalritix.videoplus.client.MainActivity;
import com.zalritix.videoplus.client.core.dao.UserInfoDbManager;
import com.zalritix.videoplus.client.core.view.load.LoadWindowActivity;
import com.zalritix.videoplus.client.core.view.load.LoginActivity;
import com.zalritix.videoplus.client.core.view.person.ui.FriendListActivity;
import com.zalritix.videoplus.client.core.view.person.ui.PersonFragment;
import com.zalritix.videoplus.client.hlj.R;
import com.zalritix.videoplus.client.utils.ServerConfig;
import com.zalritix.videoplus.client.xmpp.XmppManager;

import butterknife.internal.DebouncingOnClickListener;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;

/**
 * Video calls over the Blink engine. The other phone (the friend "Bob") is played by the test: its
 * engine (BlinkPeer, in a class loader of its own) and its XMPP connection. The engines meet
 * through the stand-in CMP server (cmpserver.CmpServer) with tokens of the stand-in's token service,
 * both named by the boot answer; the call messages (types 51-57) go through the local Prosody
 * (.ci/prosody).
 */
@RunWith(RobolectricTestRunner.class)
public class VideoCallTest {
    private static final String PHONE = "13800138016";
    private static final String BOB = "13900139016";
    private static final String DEVICE = "860000000000016";
    private static final String BOB_DEVICE = "860000000000099";
    private static final Gson GSON = new Gson();

    private final AppDriver app = new AppDriver();
    private final List<BlinkPeer.Handle> engines = new ArrayList<>();
    private final List<JaxmppConnection> phones = new ArrayList<>();
    /** What Bob's phone receives over XMPP. */
    private final List<Message> inbox = Collections.synchronizedList(new ArrayList<Message>());
    private String myJid;
    private String bobJid;
    private JaxmppConnection bobPhone;

    /**
     * A new process: the app's singletons of an earlier test (XMPP, the call library's state, the
     * video-call manager with its old activity) are dropped. The phone has a front camera, a device
     * id and the permissions of a call.
     */
    @Before
    public void phone() throws Exception {
        AppDriver.setStatic(XmppManager.class, "instance", null);
        AppDriver.setStatic(GlobalData.class, "instance", null);
        AppDriver.setStatic(LibMain.class, "instance", null);
        if (VideoCallManager.getManager() != null) {
            VideoCallManager.getManager().onDestroy();
        }
        AppDriver.setStatic(DebouncingOnClickListener.class, "enabled", true);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, front);
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(DEVICE);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE);
    }

    @After
    public void tearDown() throws Exception {
        for (BlinkPeer.Handle engine : engines) {
            engine.call("leave");
        }
        for (JaxmppConnection phone : phones) {
            phone.disconnect();
        }
        XmppManager.getInstance().disconnect();
        app.stop();
    }

    // ---------------------------------------------------------------- driving

    /** From the launcher to the main screen; the boot answer is stored as the app's server config. */
    private MainActivity startApp() throws Exception {
        app.startServer();
        app.launch(LoadWindowActivity.class, new Intent());
        Activity ad = app.follow(15000);
        ad.findViewById(R.id.tv_ad).performClick();
        Activity next = app.follow(15000);
        assertTrue(String.valueOf(next), next instanceof MainActivity);
        final MainActivity main = (MainActivity) next;
        assertTrue(AppDriver.waitFor(() -> ((LinearLayout) main.findViewById(R.id.mainBottom)).getChildCount() > 5, 15000));
        return main;
    }

    /**
     * The app's user logs in by phone and SMS code, with Bob (his XMPP account, his phone online) as
     * a friend.
     */
    private MainActivity startWithFriend() throws Exception {
        MainActivity main = startApp();
        JSONObject bob = account(BOB);
        bobJid = bob.getString("jid");
        app.server.getState().addFriend(app.server.getState().phoneLogin(PHONE).uid, app.server.getState().phoneLogin(BOB).uid, "Bob");
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent(main, LoginActivity.class).putExtra("type", 1)).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText(PHONE);
        login.findViewById(R.id.bt_identify).performClick();
        assertTrue(AppDriver.waitFor(() -> app.server.getState().smsCode(PHONE) != null, 10000));
        ((EditText) login.findViewById(R.id.et_identify)).setText(app.server.getState().smsCode(PHONE));
        ((CheckBox) login.findViewById(R.id.cb_protocal)).setChecked(true);
        login.findViewById(R.id.bt_submit).performClick();
        assertTrue(AppDriver.waitFor(() -> XmppManager.getInstance().isConnected(), 20000));
        // The login's own next screen (the guide) is not followed here.
        dropStarted();
        myJid = UserInfoDbManager.getInstance().getCurrentUser().getJid();
        bobPhone = new JaxmppConnection("127.0.0.1", 5222);
        phones.add(bobPhone);
        bobPhone.addListener(new Inbox(inbox));
        assertTrue(bobPhone.login(bobJid, bob.getString("xmppCode"), "phone"));
        return main;
    }

    /** The XMPP account of the phone's user, handed out (and made in Prosody) by the server's getJid. */
    private JSONObject account(String phone) throws Exception {
        long uid = app.server.getState().phoneLogin(phone).uid;
        try (InputStream in = new URL(app.server.serviceUrl("mc") + "getJid?uid=" + uid).openStream()) {
            return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        }
    }

    /** Bob's phone's engine, joining the room with its own device id. */
    private BlinkPeer.Handle bobJoins(String room) throws Exception {
        BlinkPeer.Handle engine = peer();
        engine.call("join", ServerConfig.getStoredValue("BIMS_BLINK_SERVER", ""), BOB_DEVICE, room);
        assertTrue(has(engine, "join:true"));
        return engine;
    }

    private BlinkPeer.Handle peer() throws Exception {
        BlinkPeer.Handle engine = BlinkPeer.start(RuntimeEnvironment.getApplication(), ServerConfig.getStoredValue("BIMS_BLINK_CMP", ""));
        engines.add(engine);
        return engine;
    }

    private static boolean has(final BlinkPeer.Handle engine, final String event) throws Exception {
        return AppDriver.waitFor(() -> engine.events().contains(event), 10000);
    }

    /** A call message from Bob's phone to the app, as the app sends them (subject "xiaoyu"). */
    private void bobSends(int type, CallBean bean) {
        bean.msgType = type;
        Message msg = new Message();
        msg.setFrom(node(bobJid));
        msg.setTo(new ComNode[]{node(myJid)});
        msg.setType(type);
        msg.setSubject("xiaoyu");
        msg.setBody(GSON.toJson(bean));
        bobPhone.send(msg);
    }

    private static ComNode node(String jid) {
        ComNode node = new ComNode();
        node.setJid(jid);
        return node;
    }

    /** Bob's invitation to the room, as a calling phone sends it. */
    private static CallBean invitation(String room) {
        CallBean bean = new CallBean();
        bean.nickName = "Bob";
        bean.phoneNum = BOB;
        bean.roomId = room;
        bean.meeting = new Meeting(room, "");
        return bean;
    }

    /** The call messages of the type Bob's phone has received. */
    private List<CallBean> received(int type) {
        List<CallBean> list = new ArrayList<>();
        synchronized (inbox) {
            for (Message m : inbox) {
                if (m.getType() == type && "xiaoyu".equals(m.getSubject())) {
                    list.add(GSON.fromJson(m.getBody(), CallBean.class));
                }
            }
        }
        return list;
    }

    /** The video renders the talking screen shows (the big one and the strip). */
    private static int renders(Activity call) {
        return ((ViewGroup) call.findViewById(com.galtetia.bj.calllib.R.id.call_render_big_container)).getChildCount()
                + ((ViewGroup) call.findViewById(com.galtetia.bj.calllib.R.id.call_reder_container)).getChildCount();
    }

    private static boolean shown(Activity activity, int id) {
        View view = activity.findViewById(id);
        return view != null && view.isShown();
    }

    /** Me tab → friends → the call button of the first friend → "call the phone". */
    private void callFirstFriend(MainActivity main) throws Exception {
        LinearLayout bottom = (LinearLayout) main.findViewById(R.id.mainBottom);
        bottom.getChildAt(5).performClick();
        assertTrue(AppDriver.waitFor(() -> me(main) != null && me(main).getView() != null, 10000));
        me(main).getView().findViewById(R.id.ll_friend).performClick();
        Activity friends = app.follow(10000);
        assertTrue(String.valueOf(friends), friends instanceof FriendListActivity);
        final RecyclerView list = (RecyclerView) friends.findViewById(R.id.rv_feir);
        assertTrue(AppDriver.waitFor(() -> list.getChildCount() == 1, 10000));
        list.getChildAt(0).findViewById(R.id.videoCall).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.callPhone).performClick();
    }

    private static PersonFragment me(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof PersonFragment) {
                return (PersonFragment) f;
            }
        }
        return null;
    }

    /** Forgets the screens asked for so far (such as the system's permission request). */
    private static void dropStarted() {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
    }

    /** Bob's phone invites the app's user to the room; the ringing screen opens. */
    private IncomingCallActivity invited(String room) throws Exception {
        dropStarted();
        bobSends(55, invitation(room));
        Activity ring = app.follow(10000);
        assertTrue(String.valueOf(ring), ring instanceof IncomingCallActivity);
        return (IncomingCallActivity) ring;
    }

    // ---------------------------------------------------------------- tests

    @Test
    public void twoEnginesJoinOneChannelThroughTheStandInAndSeeEachOther() throws Exception {
        startApp();
        String tokenUrl = ServerConfig.getStoredValue("BIMS_BLINK_SERVER", "");
        BlinkPeer.Handle a = peer();
        BlinkPeer.Handle b = peer();
        a.call("join", tokenUrl, "phoneA", "room1");
        assertTrue(a.events().toString(), has(a, "join:true"));
        b.call("join", tokenUrl, "phoneB", "room1");
        assertTrue(b.events().toString(), has(b, "join:true"));
        // Each gets the other's stream once the offer and answer went through the channel.
        assertTrue(a.events().toString(), has(a, "joined:phoneB"));
        assertTrue(b.events().toString(), has(b, "joined:phoneA"));

        // A switch to audio only reaches the other member.
        b.call("closeLocalVideo", true);
        assertTrue(a.events().toString(), has(a, "talk:phoneB:0"));

        b.call("leave");
        assertTrue(has(b, "leave:true"));
        assertTrue(a.events().toString(), has(a, "left:phoneB"));

        // A token the token service never handed out is refused, and the engine reports the loss.
        BlinkPeer.Handle c = peer();
        c.call("joinWithToken", "phoneC", "forged", "room1");
        assertTrue(c.events().toString(), has(c, "state:DISCONNECTED"));
        assertTrue(a.events().toString(), !a.events().contains("joined:phoneC"));
    }

    @Test
    public void callingAFriendInvitesUntilItRingsThenTalksAndHangingUpTellsTheFriend() throws Exception {
        MainActivity main = startWithFriend();
        callFirstFriend(main);
        final Activity call = app.follow(10000);
        assertTrue(String.valueOf(call), call instanceof BlinkCallActivity);
        assertEquals("Bob", ((TextView) call.findViewById(com.galtetia.bj.calllib.R.id.wating_nickname_tv)).getText().toString());

        // The dial screen invites Bob's phone; he answers within the dial screen's ten seconds: his
        // phone rings, his engine joins and sees this phone, and his answer comes after his video.
        assertTrue(AppDriver.waitFor(() -> received(55).size() >= 1, 10000));
        CallBean invite = received(55).get(0);
        assertEquals(invite.roomId, invite.meeting.getNumber());
        bobSends(51, invite);
        BlinkPeer.Handle bob = bobJoins(invite.roomId);
        assertTrue(bob.events().toString(), has(bob, "joined:" + DEVICE));
        bobSends(52, invite);
        assertTrue(AppDriver.waitFor(() -> shown(call, com.galtetia.bj.calllib.R.id.endcall_btn), 10000));
        // The talking screen shows the own preview and Bob's video.
        assertTrue(AppDriver.waitFor(() -> renders(call) == 2, 20000));
        assertTrue(((AudioManager) call.getSystemService(Context.AUDIO_SERVICE)).isSpeakerphoneOn());
        // The call's stats show, for the video sent and the one received.
        final TextView stats = (TextView) call.findViewById(com.galtetia.bj.calllib.R.id.debug_info);
        assertTrue(stats.getText().toString(), AppDriver.waitFor(() -> stats.getText().toString().matches("(?s)Send:\ncodec:H264 .*Recv:\ncodec:H264 .*"), 10000));

        call.findViewById(com.galtetia.bj.calllib.R.id.endcall_btn).performClick();
        assertTrue(AppDriver.waitFor(call::isFinishing, 10000));
        assertTrue(bob.events().toString(), has(bob, "left:" + DEVICE));
        assertTrue(AppDriver.waitFor(() -> received(57).size() == 1, 10000));
        assertEquals(invite.roomId, received(57).get(0).roomId);
    }

    @Test
    public void aCallThatIsNotAnsweredStopsInvitingOnceItRingsAndEndsItselfAfterTenSeconds() throws Exception {
        callFirstFriend(startWithFriend());
        final Activity call = app.follow(10000);
        assertTrue(String.valueOf(call), call instanceof BlinkCallActivity);
        // The dial screen invites Bob's phone once a second until it rings.
        assertTrue(AppDriver.waitFor(() -> received(55).size() >= 2, 10000));
        CallBean invite = received(55).get(0);
        bobSends(51, invite);
        AppDriver.waitFor(() -> false, 1500);
        int invites = received(55).size();
        AppDriver.waitFor(() -> false, 1500);
        assertEquals(invites, received(55).size());
        // Nobody answers: while the dial screen still reads "connecting", it hangs up and tells Bob's phone.
        assertTrue(AppDriver.waitFor(call::isFinishing, 15000));
        assertEquals(0, GlobalData.getInstance().getCallState());
        assertTrue(AppDriver.waitFor(() -> received(57).size() == 1, 10000));
        assertEquals(invite.roomId, received(57).get(0).roomId);
    }

    @Test
    public void anIncomingCallRingsIsAnsweredOnceTheMicrophoneIsAllowedAndEndsWhenTheCallerHangsUp() throws Exception {
        startWithFriend();
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO);
        // Bob's call screen is in the room before its invitations go out.
        String room = System.currentTimeMillis() + "_0016";
        BlinkPeer.Handle bob = bobJoins(room);
        final IncomingCallActivity ring = invited(room);
        assertEquals("Bob", ((TextView) ring.findViewById(com.galtetia.bj.calllib.R.id.nickname_tv)).getText().toString());
        // Bob's phone is told it rings here.
        assertTrue(AppDriver.waitFor(() -> received(51).size() == 1, 10000));

        // Answering asks for the microphone first; once it is allowed the answer goes on, and off
        // Wi-Fi the user confirms it.
        ring.findViewById(com.galtetia.bj.calllib.R.id.video_answer_iv).performClick();
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(ring).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ring.onRequestPermissionsResult(102, new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{PackageManager.PERMISSION_GRANTED});
        dropStarted();
        Dialog wifi = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(wifi), wifi instanceof GeneralTipDialog && wifi.isShowing());
        wifi.findViewById(com.galtetia.bj.calllib.R.id.subscribe).performClick();

        final Activity call = app.follow(10000);
        assertTrue(String.valueOf(call), call instanceof BlinkCallActivity);
        assertTrue(AppDriver.waitFor(() -> received(52).size() == 1, 10000));
        assertTrue(AppDriver.waitFor(() -> shown(call, com.galtetia.bj.calllib.R.id.endcall_btn), 10000));
        assertTrue(AppDriver.waitFor(() -> renders(call) == 2, 20000));
        assertTrue(bob.events().toString(), has(bob, "joined:" + DEVICE));

        // Bob hangs up: his engine leaves the room and his phone says so. The call screen closes.
        bob.call("leave");
        bobSends(57, invitation(room));
        assertTrue(AppDriver.waitFor(call::isFinishing, 10000));
        assertEquals(0, GlobalData.getInstance().getCallState());
    }

    @Test
    public void anInvitationNotTakenEndsTheRinging() throws Exception {
        startWithFriend();
        // Declined: Bob's phone is told the user refused (reason 2).
        IncomingCallActivity ring = invited("1700000000001_0001");
        ring.findViewById(com.galtetia.bj.calllib.R.id.call_reject_iv).performClick();
        assertTrue(ring.isFinishing());
        assertTrue(AppDriver.waitFor(() -> received(53).size() == 1, 10000));
        assertEquals(2, received(53).get(0).reason);
        assertEquals("1700000000001_0001", received(53).get(0).roomId);

        // The microphone refused: the call is refused the same way.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.RECORD_AUDIO);
        ring = invited("1700000000002_0002");
        ring.findViewById(com.galtetia.bj.calllib.R.id.video_answer_iv).performClick();
        ring.onRequestPermissionsResult(102, new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(ring.isFinishing());
        assertTrue(AppDriver.waitFor(() -> received(53).size() == 2, 10000));
        assertEquals("1700000000002_0002", received(53).get(1).roomId);

        // Bob gives up while it rings: the screen closes and says so.
        final IncomingCallActivity last = invited("1700000000003_0003");
        // A cancel for another room leaves this call ringing.
        bobSends(56, invitation("1700000000004_0004"));
        assertFalse(AppDriver.waitFor(last::isFinishing, 3000));
        bobSends(56, invitation("1700000000003_0003"));
        assertTrue(AppDriver.waitFor(last::isFinishing, 10000));
        assertEquals(last.getString(com.galtetia.bj.calllib.R.string.zalritix_remote_cancelled), ShadowToast.getTextOfLatestToast());
        assertEquals(2, received(53).size());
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
}
