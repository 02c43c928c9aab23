package com.zalritix.videoplus.client.lookathome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.VideoView;

import com.galtetia.bj.calllib.R;
import com.galtetia.bj.calllib.activity.ReturnHomeActivity;
import com.galtetia.bj.calllib.common.GlobalData;
import com.galtetia.bj.calllib.common.GlobalDef;
import com.galtetia.bj.calllib.common.LibMain;
import com.galtetia.bj.calllib.common.LiveMain;
import com.galtetia.bj.calllib.data.LiveEvent;
import com.galtetia.bj.calllib.contant.UrlConfig;
import com.galtetia.bj.calllib.dialog.GeneralTipDialog;
import com.galtetia.bj.calllib.dialog.Loading;
import com.galtetia.bj.calllib.http.HttpUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalritix.videoplus.client.AppDriver;
import com.zalritix.videoplus.client.MainActivity;
import com.zalritix.videoplus.client.core.dao.UserInfoDbManager;
import com.zalritix.videoplus.client.core.view.familytv.FamilyActivity;
import com.zalritix.videoplus.client.core.view.load.LoadWindowActivity;
import com.zalritix.videoplus.client.core.view.load.LoginActivity;
import com.zalritix.videoplus.client.videocall.VideoCallManager;
import com.zalritix.videoplus.client.xmpp.MsConnectManager;
import com.zalritix.videoplus.client.xmpp.XmppManager;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import stubserver.LiveRoomEndpoints;
import stubserver.MultiScreenEndpoints;
import stubserver.StubServer;
import stubserver.StubState;
import stubserver.tv.StandInTv;

/**
 * "回家看看": the phone asks the user's family TV (StandInTv on the local XMPP server) to push its
 * camera to a channel of the live channel service (LiveRoomEndpoints of the stand-in server) and plays
 * it. The live screen's heartbeat check runs on java.util.Timer and Calendar (real time, which
 * Robolectric's clock does not drive), so the end by a silent TV takes up to 50 s of real time.
 */
@RunWith(RobolectricTestRunner.class)
public class ReturnHomeTest {
    private static StubServer server;
    private static StubState state;
    private final AppDriver app = new AppDriver();
    private final List<ActivityController<? extends Activity>> running = new ArrayList<>();
    private final List<StandInTv> tvs = new ArrayList<>();
    private Activity main;

    /** One server for the class; its user ids are of this run, so its XMPP accounts are not those of other runs. */
    @BeforeClass
    public static void startServer() throws Exception {
        AppDriver.xmppSettings();
        System.setProperty("stubserver.firstUid", String.valueOf(90000000L + new Random().nextInt(9000) * 1000L));
        server = StubServer.start(0);
        state = server.getState();
        System.setProperty("server.url", server.getBaseUrl());
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty("server.url");
        System.clearProperty("stubserver.firstUid");
        server.stop();
    }

    /** A new process: the app's and the call library's singletons are dropped; the screen's permissions are granted. */
    @Before
    public void freshProcess() throws Exception {
        AppDriver.freshProcess();
        for (String name : Arrays.asList(XmppManager.class.getName(), MsConnectManager.class.getName(), GlobalData.class.getName(), LibMain.class.getName(), LiveMain.class.getName())) {
            AppDriver.setStatic(Class.forName(name), "instance", null);
        }
        AppDriver.setStatic(HttpUtils.class, "singleton", null);
        GlobalDef.LIVE_SERVER_URL = UrlConfig.URL.BASE_URL;
        GlobalDef.LIVE_APP_KEY = "";
        GlobalDef.LIVE_APP_SECRET = "";
        if (VideoCallManager.getManager() != null) {
            VideoCallManager.getManager().onDestroy();
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE);
    }

    @After
    public void tearDown() throws Exception {
        for (int i = running.size() - 1; i >= 0; i--) {
            running.get(i).pause().stop().destroy();
        }
        for (StandInTv tv : tvs) {
            tv.shutdown();
        }
        XmppManager.getInstance().disconnect();
    }

    // ---------------------------------------------------------------- driving

    private Activity launch(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        running.add(controller);
        return controller.get();
    }

    /** Runs the main looper, destroying finished activities, until the app starts another activity; launches it. */
    private Activity next(long timeoutMs) throws Exception {
        final Intent[] started = new Intent[1];
        AppDriver.waitFor(() -> {
            for (ActivityController<? extends Activity> c : new ArrayList<>(running)) {
                if (c.get().isFinishing()) {
                    c.pause().stop().destroy();
                    running.remove(c);
                }
            }
            started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return started[0] != null;
        }, timeoutMs);
        return started[0] == null ? null : launch(started[0]);
    }

    /** From the launcher past the ad to the main screen; the user signs in by phone (and to XMPP). */
    private StubState.User startSignedIn(String phone) throws Exception {
        app.startServer();
        launch(new Intent(RuntimeEnvironment.getApplication(), LoadWindowActivity.class));
        next(15000).findViewById(com.zalritix.videoplus.client.hlj.R.id.tv_ad).performClick();
        main = next(15000);
        assertTrue(String.valueOf(main), main instanceof MainActivity);
        LinearLayout bottom = (LinearLayout) main.findViewById(com.zalritix.videoplus.client.hlj.R.id.mainBottom);
        assertTrue(AppDriver.waitFor(() -> bottom.getChildCount() > 5, 15000));
        LoginActivity login = (LoginActivity) launch(new Intent(main, LoginActivity.class).putExtra("type", 1));
        ((EditText) login.findViewById(com.zalritix.videoplus.client.hlj.R.id.et_phone)).setText(phone);
        login.findViewById(com.zalritix.videoplus.client.hlj.R.id.bt_identify).performClick();
        assertTrue(AppDriver.waitFor(() -> state.smsCode(phone) != null, 10000));
        ((EditText) login.findViewById(com.zalritix.videoplus.client.hlj.R.id.et_identify)).setText(state.smsCode(phone));
        ((CheckBox) login.findViewById(com.zalritix.videoplus.client.hlj.R.id.cb_protocal)).setChecked(true);
        login.findViewById(com.zalritix.videoplus.client.hlj.R.id.bt_submit).performClick();
        assertTrue(AppDriver.waitFor(() -> UserInfoDbManager.getInstance().isLoggedIn() && XmppManager.getInstance().isConnected(), 30000));
        // the sign-in's own next screen (the guide) is not followed
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        return state.phoneLogin(phone);
    }

    /** Me → Family TV → "Look at home", as the user reaches it. */
    private void lookAtHome() throws Exception {
        ((LinearLayout) main.findViewById(com.zalritix.videoplus.client.hlj.R.id.mainBottom)).getChildAt(5).performClick();
        assertTrue(AppDriver.waitFor(() -> main.findViewById(com.zalritix.videoplus.client.hlj.R.id.tv_familyTV) != null, 10000));
        main.findViewById(com.zalritix.videoplus.client.hlj.R.id.tv_familyTV).performClick();
        Activity family = next(10000);
        assertTrue(String.valueOf(family), family instanceof FamilyActivity);
        family.findViewById(com.zalritix.videoplus.client.hlj.R.id.bt_look_home).performClick();
    }

    /** The "回家看看" messages (subject "xiaoyu") of the type the TV was told, as JSON. */
    private static List<JsonObject> told(StandInTv tv, int type) {
        List<JsonObject> list = new ArrayList<>();
        for (StandInTv.Told t : tv.told()) {
            if (t.type == type && "xiaoyu".equals(t.subject)) {
                list.add(new JsonParser().parse(t.body).getAsJsonObject());
            }
        }
        return list;
    }

    private static boolean heartBeat(JsonObject body) {
        return body.has("isHeartBeat") && body.get("isHeartBeat").getAsBoolean();
    }

    private static int drawable(Activity live, int id) {
        return shadowOf(((ImageView) live.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static GeneralTipDialog endDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d instanceof GeneralTipDialog && d.isShowing() ? (GeneralTipDialog) d : null;
    }

    // ---------------------------------------------------------------- jobs

    /**
     * The phone's family TV is asked (the "Look at home" button of the Family TV screen) to show home:
     * a channel is created on the channel service (signed with the boot answer's AppKey and
     * AppSecret), the TV is told its push address and the live screen plays the pull address. The
     * TV's live-on turns the right dot green; the phone then sends heartbeats, which the TV answers.
     * When the TV goes silent, the screen ends after more than 30 s; leaving it deletes the channel.
     */
    @Test
    public void theLiveViewPlaysTheTvsChannelUntilItsHeartbeatStops() throws Exception {
        StandInTv[] one = new StandInTv[1];
        Activity live = liveFromTv("13800218001", "00:00:00:00:18:01", one);
        StandInTv tv = one[0];
        assertEquals(1, LiveRoomEndpoints.channels(server).size());
        String cid = LiveRoomEndpoints.channels(server).get(0);
        assertEquals("rtmp://127.0.0.1/live/" + cid, shadowOf((VideoView) live.findViewById(R.id.video_view)).getVideoPath());
        assertEquals(1, told(tv, 60).size());
        assertEquals("rtmp://127.0.0.1/push/" + cid, told(tv, 60).get(0).get("pushUrl").getAsString());

        // the first heartbeat goes out 10 s after live-on; the TV answers it, then goes silent
        assertTrue(AppDriver.waitFor(() -> told(tv, 60).size() == 2, 15000));
        assertTrue(heartBeat(told(tv, 60).get(1)));
        tv.shutdown();
        tvs.remove(tv);
        assertFalse(live.isFinishing());
        assertTrue(AppDriver.waitFor(() -> endDialog() != null, 20000));
        endDialog().findViewById(R.id.subscribe).performClick();
        assertTrue(live.isFinishing());
        assertTrue(AppDriver.waitFor(() -> {
            next(1);
            return LiveRoomEndpoints.channels(server).isEmpty();
        }, 10000));
    }

    /**
     * The TV of a signed-in user, bound to it, is asked to show home; its live-on comes before the
     * live screen opens, which then shows it (green right dot).
     */
    private Activity liveFromTv(String phone, String mac, StandInTv[] tvOut) throws Exception {
        StubState.User user = startSignedIn(phone);
        StandInTv tv = StandInTv.start(server.getBaseUrl(), mac, "home", "192.168.1.1");
        tvs.add(tv);
        tvOut[0] = tv;
        assertTrue(MultiScreenEndpoints.bind(state, user.uid, Long.parseLong(tv.uid())));
        lookAtHome();
        assertTrue(AppDriver.waitFor(() -> EventBus.getDefault().getStickyEvent(LiveEvent.class) != null, 15000));
        Activity live = next(5000);
        assertTrue(String.valueOf(live), live instanceof ReturnHomeActivity);
        assertEquals(R.drawable.dot_green, drawable(live, R.id.dot_right));
        return live;
    }

    /**
     * A player error grays the right dot and offers a retry; the retry deletes the channel, creates a
     * new one, tells the TV its push address and plays its pull address; the TV's live-on makes the
     * dot green again.
     */
    @Test
    public void retryingAfterAPlayerErrorMovesToANewChannel() throws Exception {
        StandInTv[] tv = new StandInTv[1];
        Activity live = liveFromTv("13800218002", "00:00:00:00:18:02", tv);
        String first = LiveRoomEndpoints.channels(server).get(0);
        VideoView video = (VideoView) live.findViewById(R.id.video_view);
        shadowOf(video).getOnErrorListener().onError(null, 1, -1);
        assertEquals(R.drawable.dot_gray, drawable(live, R.id.dot_right));
        assertTrue(live.findViewById(R.id.retry_tv).isShown());

        live.findViewById(R.id.retry_tv).performClick();
        assertTrue(AppDriver.waitFor(() -> told(tv[0], 60).size() == 2, 10000));
        List<String> channels = LiveRoomEndpoints.channels(server);
        assertEquals(1, channels.size());
        assertFalse(channels.contains(first));
        assertEquals("rtmp://127.0.0.1/push/" + channels.get(0), told(tv[0], 60).get(1).get("pushUrl").getAsString());
        assertEquals("rtmp://127.0.0.1/live/" + channels.get(0), shadowOf(video).getVideoPath());
        assertTrue(AppDriver.waitFor(() -> drawable(live, R.id.dot_right) == R.drawable.dot_green, 10000));
    }

    /**
     * A request the channel service does not accept (signed with another AppSecret) opens no live
     * screen: the loading dialog closes and the TV is told to stop (type 63).
     */
    @Test
    public void aRoomTheServiceRefusesOpensNoLiveView() throws Exception {
        StubState.User user = startSignedIn("13800218003");
        StandInTv tv = StandInTv.start(server.getBaseUrl(), "00:00:00:00:18:03", "home", "192.168.1.1");
        tvs.add(tv);
        assertTrue(MultiScreenEndpoints.bind(state, user.uid, Long.parseLong(tv.uid())));
        GlobalDef.LIVE_APP_SECRET = "not the service's";
        lookAtHome();
        assertTrue(AppDriver.waitFor(() -> told(tv, 63).size() == 1, 10000));
        assertFalse(Loading.isShowing());
        assertTrue(LiveRoomEndpoints.channels(server).isEmpty());
        assertEquals(null, next(500));
    }

    /** With no TV bound the button tells the user so and starts nothing. */
    @Test
    public void withNoTvBoundLookingAtHomeSaysSo() throws Exception {
        startSignedIn("13800218004");
        lookAtHome();
        assertTrue(AppDriver.waitFor(() -> "对方电视端未登录!".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertTrue(LiveRoomEndpoints.channels(server).isEmpty());
        assertEquals(null, next(500));
    }

    /**
     * Opened without the TVs' jids the live screen plays and takes the TV's live-on (it then has no
     * one to send heartbeats to); the TV's end of the live view (type 64) ends it.
     */
    @Test
    public void withoutTvJidsTheLiveViewPlaysAndEndsWhenTheTvEndsIt() throws Exception {
        GlobalDef.LIVE_SERVER_URL = server.serviceUrl("vcloud");
        Activity live = launch(new Intent(RuntimeEnvironment.getApplication(), ReturnHomeActivity.class)
                .putExtra("pullUrl", "rtmp://127.0.0.1/live/x"));
        assertEquals("rtmp://127.0.0.1/live/x", shadowOf((VideoView) live.findViewById(R.id.video_view)).getVideoPath());
        LibMain.getInstance().revXmppMsg(live, "{\"msgType\":61,\"result\":0}", 61);
        assertTrue(AppDriver.waitFor(() -> drawable(live, R.id.dot_right) == R.drawable.dot_green, 5000));
        LibMain.getInstance().revXmppMsg(live, "{\"msgType\":64}", 64);
        assertTrue(AppDriver.waitFor(() -> endDialog() != null, 5000));
        endDialog().findViewById(R.id.subscribe).performClick();
        assertTrue(live.isFinishing());
    }
}
