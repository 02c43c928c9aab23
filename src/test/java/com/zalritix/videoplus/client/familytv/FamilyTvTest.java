package com.zalritix.videoplus.client.familytv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.hardware.Camera;
import android.graphics.drawable.TransitionDrawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.AdapterView;
import android.widget.SeekBar;
import android.widget.VideoView;

import com.google.zxing.BarcodeFormat;
import com.zalritix.dlna.DlnaManager;
import com.zalritix.dlna.MyAndroidUpnpServiceImpl;
import com.zalritix.dlna.SystemService;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.zalritix.videoplus.client.core.view.familytv.MipcaCaptureActivity;
import com.zalritix.videoplus.client.core.view.familytv.RemoteActivity;
import com.zalritix.videoplus.client.core.view.person.ui.UserDetailActivity;
import com.zalritix.videoplus.client.core.view.play.ui.PlayDetailActivity;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.ShadowWifiInfo;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalritix.videoplus.client.App;
import com.zalritix.videoplus.client.AppDriver;
import com.zalritix.videoplus.client.MainActivity;
import com.zalritix.videoplus.client.core.dao.FamilyDeviceDbManager;
import com.zalritix.videoplus.client.core.dao.UserInfoDbManager;
import com.zalritix.videoplus.client.core.view.familytv.FamilyActivity;
import com.zalritix.videoplus.client.core.view.load.LoadWindowActivity;
import com.zalritix.videoplus.client.core.view.load.LoginActivity;
import com.zalritix.videoplus.client.core.view.load.WebViewActivity;
import com.zalritix.videoplus.client.core.view.person.ui.PersonFragment;
import com.zalritix.videoplus.client.hlj.R;
import com.zalritix.videoplus.client.xmpp.MsConnectManager;
import com.zalritix.videoplus.client.xmpp.XmppManager;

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
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import butterknife.internal.DebouncingOnClickListener;
import stubserver.MultiScreenEndpoints;
import stubserver.StubServer;
import stubserver.StubState;
import stubserver.tv.StandInTv;

/**
 * The family TVs of a signed-in user against the stand-in server and TVs played by StandInTv on the
 * local XMPP server: the list, picking the current TV, renaming, unbinding and binding by QR code, the
 * remote control, casting from the play screen, and the device reports. (Casting from the album is in
 * AlbumTest.)
 */
@RunWith(RobolectricTestRunner.class)
public class FamilyTvTest {
    /**
     * One server for the class (each test has its own phone user and TVs). Its user ids start at a
     * number of this run, so that its XMPP accounts (p<uid>) are not those of other runs on the same
     * XMPP server.
     */
    private static StubServer server;
    private static StubState state;
    private final AppDriver app = new AppDriver();
    private final List<ActivityController<? extends Activity>> running = new ArrayList<>();
    private final List<StandInTv> tvs = new ArrayList<>();
    private final List<ServiceController<? extends Service>> services = new ArrayList<>();
    private Activity main;

    @BeforeClass
    public static void startServer() throws Exception {
        AppDriver.xmppSettings();
        System.setProperty("stubserver.firstUid", String.valueOf(20000000L + new Random().nextInt(70000) * 1000L));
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

    /** The app's singletons outlive a test in Robolectric; they are dropped, as a new process would start. */
    @Before
    public void freshProcess() throws Exception {
        AppDriver.freshProcess();
        for (String name : Arrays.asList(XmppManager.class.getName(), MsConnectManager.class.getName())) {
            AppDriver.setStatic(Class.forName(name), "instance", null);
        }
        AppDriver.setStatic(DebouncingOnClickListener.class, "enabled", true);
        MsConnectManager.reportSucceeded = false;
    }

    @After
    public void tearDown() throws Exception {
        for (int i = running.size() - 1; i >= 0; i--) {
            running.get(i).pause().stop().destroy();
        }
        if (!services.isEmpty()) {
            DlnaManager.stop();
            for (ServiceController<? extends Service> service : services) {
                service.destroy();
            }
        }
        for (StandInTv tv : tvs) {
            tv.shutdown();
        }
        XmppManager.getInstance().disconnect();
        AppDriver.waitFor(() -> !XmppManager.getInstance().isConnected(), 5000);
    }

    // ---------------------------------------------------------------- driving

    private Activity launch(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        running.add(controller);
        return controller.get();
    }

    /** Runs the main looper (destroying finished activities) until the app starts another activity; launches it. */
    private Activity next(long timeoutMs) throws Exception {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            for (ActivityController<? extends Activity> c : new ArrayList<>(running)) {
                if (c.get().isFinishing()) {
                    c.pause().stop().destroy();
                    running.remove(c);
                }
            }
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (started != null && (started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
                for (int i = running.size() - 1; i >= 0; i--) {
                    if (running.get(i).get().getClass().getName().equals(started.getComponent().getClassName())) {
                        // Android brings that one back with the intent, ending those above it
                        while (running.size() > i + 1) {
                            running.remove(running.size() - 1).pause().stop().destroy();
                        }
                        running.get(i).newIntent(started);
                        return running.get(i).get();
                    }
                }
            }
            if (started != null) {
                return launch(started);
            }
            Thread.sleep(20);
        }
        return null;
    }

    /** Clicks the view and launches the activity the click starts, which must be of the class. */
    @SuppressWarnings("unchecked")
    private <T extends Activity> T open(View view, Class<T> cls) throws Exception {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // earlier starts are not this click's
        }
        view.performClick();
        Activity next = next(10000);
        assertTrue(String.valueOf(next), cls.isInstance(next));
        return (T) next;
    }

    /** From the launcher past the ad to the main screen with its tabs. */
    private void startApp() throws Exception {
        launch(new Intent(RuntimeEnvironment.getApplication(), LoadWindowActivity.class));
        Activity ad = next(15000);
        assertTrue(String.valueOf(ad), ad != null && ad.findViewById(R.id.tv_ad) != null);
        ad.findViewById(R.id.tv_ad).performClick();
        main = next(15000);
        assertTrue(String.valueOf(main), main instanceof MainActivity);
        final LinearLayout bottom = (LinearLayout) main.findViewById(R.id.mainBottom);
        assertTrue(AppDriver.waitFor(() -> bottom.getChildCount() > 5, 15000));
    }

    /**
     * A user who signed in by phone on an earlier run starts the app: it loads the family TVs and
     * reports the phone. Returns the user.
     */
    private StubState.User startSignedIn(String phone) throws Exception {
        app.startServer();
        startApp();
        final LoginActivity login = (LoginActivity) launch(new Intent(main, LoginActivity.class).putExtra("type", 1));
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        login.findViewById(R.id.bt_identify).performClick();
        assertTrue(AppDriver.waitFor(() -> state.smsCode(phone) != null, 10000));
        ((EditText) login.findViewById(R.id.et_identify)).setText(state.smsCode(phone));
        ((CheckBox) login.findViewById(R.id.cb_protocal)).setChecked(true);
        login.findViewById(R.id.bt_submit).performClick();
        assertTrue(AppDriver.waitFor(() -> UserInfoDbManager.getInstance().isLoggedIn() && XmppManager.getInstance().isConnected(), 30000));
        return state.phoneLogin(phone);
    }

    /** The app starts again (as the signed-in user comes back to it). */
    private void restart() throws Exception {
        for (int i = running.size() - 1; i >= 0; i--) {
            running.get(i).pause().stop().destroy();
        }
        running.clear();
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // what the sign-in went on to (the guide) is left
        }
        startApp();
    }

    /** A TV, switched on, on the network (ssid, gateway). */
    private StandInTv tv(String mac, String ssid) throws Exception {
        StandInTv tv = StandInTv.start(server.getBaseUrl(), mac, ssid, "192.168.1.1");
        tvs.add(tv);
        return tv;
    }

    /** A TV, switched on at home, bound to the user on the server. */
    private StandInTv boundTv(StubState.User user, String mac) throws Exception {
        StandInTv tv = tv(mac, "home");
        assertTrue(MultiScreenEndpoints.bind(state, user.uid, Long.parseLong(tv.uid())));
        return tv;
    }

    private View openMeTab() throws Exception {
        LinearLayout bottom = (LinearLayout) main.findViewById(R.id.mainBottom);
        bottom.getChildAt(5).performClick();
        assertTrue(AppDriver.waitFor(() -> me() != null && me().getView() != null, 10000));
        return me().getView();
    }

    private PersonFragment me() {
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f instanceof PersonFragment) {
                return (PersonFragment) f;
            }
        }
        return null;
    }

    /** The view under root whose text is text, or null. */
    private static View withText(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = withText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** The list row of the family TV named name (owner's name + "Family" + number). */
    private static View row(Activity family, String name) throws Exception {
        RecyclerView list = (RecyclerView) family.findViewById(R.id.rv_list);
        assertTrue(name, AppDriver.waitFor(() -> {
            for (int i = 0; i < list.getAdapter().getItemCount() && withText(list, name) == null; i++) {
                list.scrollToPosition(i);
                shadowOf(Looper.getMainLooper()).idle();
            }
            return withText(list, name) != null;
        }, 10000));
        View v = withText(list, name);
        while (v.getParent() != list) {
            v = (View) v.getParent();
        }
        return v;
    }

    private static String toast() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    // ---------------------------------------------------------------- jobs

    @Test
    public void familyTvsAreListedAndPickingOneMakesItTheCurrentTv() throws Exception {
        StubState.User user = startSignedIn("13800210001");
        StandInTv living = boundTv(user, "00:00:00:00:01:01");
        StandInTv bedroom = boundTv(user, "00:00:00:00:01:02");
        StandInTv kitchen = boundTv(user, "00:00:00:00:01:03");
        kitchen.shutdown();
        restart();
        assertTrue(AppDriver.waitFor(() -> FamilyDeviceDbManager.getInstance().loadDevices().size() == 3, 10000));

        FamilyActivity family = open(openMeTab().findViewById(R.id.tv_familyTV), FamilyActivity.class);
        View first = row(family, "13800210001Family (1)");
        View second = row(family, "13800210001Family (2)");
        assertTrue(((CheckBox) first.findViewById(R.id.cbx_select)).isChecked());
        // a TV that is off can not be picked
        row(family, "13800210001Family (3)").performClick();
        assertEquals(family.getString(R.string.device_offline), toast());
        assertEquals(living.uid(), App.getInstance().familyDevice.getTvUid());
        second.performClick();
        assertTrue(AppDriver.waitFor(() -> bedroom.uid().equals(App.getInstance().familyDevice.getTvUid()), 10000));
        assertTrue(((CheckBox) row(family, "13800210001Family (2)").findViewById(R.id.cbx_select)).isChecked());
        assertEquals(bedroom.uid(), MultiScreenEndpoints.ticked(state, user.uid));
        assertEquals(bedroom.uid(), RuntimeEnvironment.getApplication().getSharedPreferences("shijia_sp", 0).getString("deviceid", null));
    }

    /** Renaming is kept on the phone only: the server's list, loaded again, keeps the local name. */
    @Test
    public void renamingATvIsKeptOnThePhone() throws Exception {
        StubState.User user = startSignedIn("13800210002");
        StandInTv tv = boundTv(user, "00:00:00:00:02:01");
        restart();
        FamilyActivity family = open(openMeTab().findViewById(R.id.tv_familyTV), FamilyActivity.class);
        row(family, "13800210002Family").findViewById(R.id.tv_device_rename).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = (EditText) dialog.findViewById(R.id.et_rename);
        assertEquals("13800210002", name.getText().toString());
        // an empty name and one with other characters than letters and digits are refused
        type(name, "  ");
        dialog.findViewById(R.id.btn_ok).performClick();
        assertEquals(family.getString(R.string.nickname_null), toast());
        type(name, "Study-1");
        dialog.findViewById(R.id.btn_ok).performClick();
        assertEquals(family.getString(R.string.nickname_tip_ten), toast());
        type(name, "Study");
        dialog.findViewById(R.id.btn_ok).performClick();
        assertTrue(!dialog.isShowing());
        row(family, "StudyFamily");

        // the list comes again from the server when the app starts: the name stays
        restart();
        assertTrue(AppDriver.waitFor(() -> "Study".equals(App.getInstance().familyDevice.getOwnerNickName()), 10000));
        family = open(openMeTab().findViewById(R.id.tv_familyTV), FamilyActivity.class);
        row(family, "StudyFamily");
    }

    @Test
    public void unbindingATvRemovesItOnTheServerAndFromTheList() throws Exception {
        StubState.User user = startSignedIn("13800210003");
        StandInTv kept = boundTv(user, "00:00:00:00:03:01");
        StandInTv gone = boundTv(user, "00:00:00:00:03:02");
        restart();
        FamilyActivity family = open(openMeTab().findViewById(R.id.tv_familyTV), FamilyActivity.class);
        row(family, "13800210003Family (2)").findViewById(R.id.tv_device_delete).performClick();
        clickDialogButton(R.string.ok);
        assertTrue(AppDriver.waitFor(() -> family.getString(R.string.delete_success).equals(toast()), 10000));
        List<MultiScreenEndpoints.Relation> relations = relationsOf(user);
        assertEquals(1, relations.size());
        assertEquals(kept.uid(), String.valueOf(relations.get(0).tvUid));
        // the list is loaded again: the one left has no number any more
        row(family, "13800210003Family");
        assertEquals(1, ((RecyclerView) family.findViewById(R.id.rv_list)).getAdapter().getItemCount());
    }

    /** Beside the family TVs the server's X3 guide shows its picture, which opens the guide's page. */
    @Test
    public void theX3GuideOpensItsPage() throws Exception {
        StubState.User user = startSignedIn("13800210010");
        boundTv(user, "00:00:00:00:0a:01");
        restart();
        FamilyActivity family = open(openMeTab().findViewById(R.id.tv_familyTV), FamilyActivity.class);
        // the guide's picture from the server fades in over the placeholder
        ImageView picture = (ImageView) family.findViewById(R.id.iv_x3);
        assertTrue(AppDriver.waitFor(() -> picture.getDrawable() instanceof TransitionDrawable, 10000));
        WebViewActivity page = open(picture, WebViewActivity.class);
        assertEquals(server.getBaseUrl() + "static/x3shop.html", page.getIntent().getStringExtra("actionUrl"));
    }

    /**
     * The QR scanner, opened from the family TVs, decodes the TV's code from a camera frame and binds
     * the TV; the family TVs then list it. A code that names no TV is refused and scanning goes on.
     */
    @Test
    public void scanningATvsQrCodeBindsIt() throws Exception {
        StubState.User user = startSignedIn("13800210004");
        StandInTv tv = tv("00:00:00:00:04:01", "home");
        FamilyActivity family = open(openMeTab().findViewById(R.id.tv_familyTV), FamilyActivity.class);
        assertTrue(family.findViewById(R.id.sv_none).isShown());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MipcaCaptureActivity scanner = open(family.findViewById(R.id.toolbar_title_layout_right_iv), MipcaCaptureActivity.class);
        // the system creates the preview surface; the camera opens on it
        SurfaceView preview = (SurfaceView) scanner.findViewById(R.id.preview_view);
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        Camera camera = (Camera) field(scanner, "camera");
        assertNotNull(camera);

        shadowOf(camera).invokePreviewCallback(qrFrame(camera, "99999999"));
        assertTrue(AppDriver.waitFor(() -> toast() != null && toast().contains("99999999"), 10000));
        assertTrue(relationsOf(user).isEmpty());

        // the refused code asked for the next frame: the TV's code
        shadowOf(camera).invokePreviewCallback(qrFrame(camera, tv.qrText()));
        Activity back = next(10000);
        assertTrue(back == family);
        assertEquals(1, relationsOf(user).size());
        assertEquals(tv.uid(), String.valueOf(relationsOf(user).get(0).tvUid));
        row(family, "13800210004Family");
        // the scan was reported with the TV it bound
        assertTrue(AppDriver.waitFor(() -> lastReport(user, "SCANCODE") != null, 10000));
        assertEquals(tv.uid(), lastReport(user, "SCANCODE").tvAnonymousUid);
    }

    /** The remote of the main screen sends its keys to the current TV; a held key repeats until released. */
    @Test
    public void remoteKeysReachTheCurrentTvAndHeldKeysRepeat() throws Exception {
        StubState.User user = startSignedIn("13800210005");
        StandInTv tv = boundTv(user, "00:00:00:00:05:01");
        restart();
        assertTrue(AppDriver.waitFor(() -> tv.uid().equals(App.getInstance().familyDevice.getTvUid()), 10000));
        RemoteActivity remote = open(main.findViewById(R.id.iv_remote), RemoteActivity.class);
        assertEquals("13800210005Family", ((TextView) remote.findViewById(R.id.toolbar_title_layout_title)).getText().toString());
        for (int id : new int[]{R.id.iv_ok, R.id.iv_menu, R.id.iv_home, R.id.iv_back, R.id.iv_mute}) {
            remote.findViewById(id).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(tv.keys().toString() + tv.told(), AppDriver.waitFor(() -> tv.keys().size() == 5, 10000));
        assertEquals(Arrays.asList("center", "menu", "home", "back", "mute"), tv.keys());
        assertTrue(tv.muted());

        // held for a while, "up" goes again every 200 ms; released, it stops
        View up = remote.findViewById(R.id.iv_top);
        touch(up, MotionEvent.ACTION_DOWN);
        assertTrue(AppDriver.waitFor(() -> count(tv.keys(), "up") >= 3, 10000));
        touch(up, MotionEvent.ACTION_UP);
        int ups = count(tv.keys(), "up");
        AppDriver.waitFor(() -> false, 800);
        assertTrue(count(tv.keys(), "up") <= ups + 1);
        // a tap on volume up raises the TV's volume one step
        touch(remote.findViewById(R.id.iv_add), MotionEvent.ACTION_DOWN);
        assertTrue(AppDriver.waitFor(() -> tv.volume() == 9, 10000));
        touch(remote.findViewById(R.id.iv_add), MotionEvent.ACTION_UP);
    }

    /** The other TV picked in the remote's list becomes the current one, and the keys go to it. */
    @Test
    public void aTvPickedInTheRemotesListGetsTheKeys() throws Exception {
        StubState.User user = startSignedIn("13800210010");
        StandInTv one = boundTv(user, "00:00:00:00:10:01");
        StandInTv two = boundTv(user, "00:00:00:00:10:02");
        restart();
        assertTrue(AppDriver.waitFor(() -> FamilyDeviceDbManager.getInstance().loadDevices().size() == 2
                && !TextUtils.isEmpty(App.getInstance().familyDevice.getTvUid()), 10000));
        StandInTv current = one.uid().equals(App.getInstance().familyDevice.getTvUid()) ? one : two;
        StandInTv picked = current == one ? two : one;
        RemoteActivity remote = open(main.findViewById(R.id.iv_remote), RemoteActivity.class);
        remote.findViewById(R.id.toolbar_title_layout_title).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        RecyclerView list = (RecyclerView) popup.findViewById(R.id.rv_remote_list);
        int row = FamilyDeviceDbManager.getInstance().loadDevices().get(0).getTvUid().equals(picked.uid()) ? 0 : 1;
        assertTrue(AppDriver.waitFor(() -> list.getChildCount() == 2, 10000));
        list.getChildAt(row).performClick();
        remote.findViewById(R.id.iv_ok).performClick();
        assertTrue(AppDriver.waitFor(() -> picked.keys().contains("center"), 10000));
        assertTrue(current.keys().isEmpty());
    }

    /** Without a bound TV the remote has no TV to name, and its keys only say to bind one. */
    @Test
    public void withoutATvTheRemoteAsksToBindOne() throws Exception {
        startSignedIn("13800210009");
        RemoteActivity remote = open(main.findViewById(R.id.iv_remote), RemoteActivity.class);
        assertEquals(remote.getString(R.string.remote_none),
                ((TextView) remote.findViewById(R.id.toolbar_title_layout_title)).getText().toString());
        remote.findViewById(R.id.iv_ok).performClick();
        assertEquals(remote.getString(R.string.remote_need_family_device), toast());
        ShadowToast.reset();
        touch(remote.findViewById(R.id.iv_top), MotionEvent.ACTION_DOWN);
        assertEquals(remote.getString(R.string.remote_need_family_device), toast());
        touch(remote.findViewById(R.id.iv_top), MotionEvent.ACTION_UP);
    }

    /**
     * Casting from the play screen to the family TV: the TV plays the programme from the phone's
     * position and answers, the play screen says it is casting; the seek bar moves the TV; stopping
     * the cast brings the TV's position back to the phone.
     */
    @Test
    public void castFromThePlayScreenPlaysOnTheTvAndComesBackWithItsPosition() throws Exception {
        StubState.User user = startSignedIn("13800210006");
        StandInTv tv = boundTv(user, "00:00:00:00:06:01");
        onWifi("home");
        restart();
        assertTrue(AppDriver.waitFor(() -> tv.uid().equals(App.getInstance().familyDevice.getTvUid()), 10000));
        bindDlnaServices();
        PlayDetailActivity play = openPlay("Featured 21");
        seekBarTo(play, 754);
        play.findViewById(R.id.iv_castscreen).performClick();
        View panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        RecyclerView tvs = (RecyclerView) panel.findViewById(R.id.rv_xmpp_list);
        assertTrue(AppDriver.waitFor(() -> withText(tvs, "13800210006Family") != null, 10000));
        ((View) withText(tvs, "13800210006Family").getParent()).performClick();

        assertTrue(AppDriver.waitFor(() -> tv.playing() != null, 10000));
        assertEquals("onDemand", tv.playing().get("playerType").getAsString());
        assertEquals(754, tv.playing().get("datePoint").getAsInt());
        final String casting = play.getString(R.string.castscreen_ing);
        assertTrue(AppDriver.waitFor(() -> casting.equals(castText(play)), 10000));
        // The title shows the TV's name: the "on TV" label is cut off it.
        assertEquals("13800210006Family", ((TextView) play.findViewById(R.id.tv_castscreen_title)).getText().toString());

        seekBarTo(play, 2000);
        assertTrue(AppDriver.waitFor(() -> tv.position() >= 2000, 10000));
        play.findViewById(R.id.btn_video_stop_cast).performClick();
        assertTrue(AppDriver.waitFor(() -> !play.findViewById(R.id.tv_castscreen).isShown(), 10000));
        assertEquals(play.getString(R.string.castscreen_exit_msg), toast());
        assertTrue(tv.playing() == null);
        SeekBar bar = (SeekBar) play.findViewById(R.id.media_control_seek_bar);
        assertTrue("at " + bar.getProgress(), bar.getProgress() >= 2000 && bar.getProgress() < 2010);
    }

    /**
     * The phone reports itself when the app starts and again when it joins another Wi-Fi (not for
     * the same one); after logging out (which stops the reporting and drops the TVs) it reports no
     * more.
     */
    @Test
    public void aNewWifiIsReportedUntilLogout() throws Exception {
        StubState.User user = startSignedIn("13800210008");
        StandInTv tv = boundTv(user, "00:00:00:00:08:01");
        onWifi("home");
        restart();
        assertTrue(AppDriver.waitFor(() -> phoneReports(user).size() == 1, 10000));
        assertEquals("State_Start|State_Login", phoneReports(user).get(0).operType);
        assertEquals("home", phoneReports(user).get(0).ssid);

        onWifi("cafe");
        assertTrue(AppDriver.waitFor(() -> phoneReports(user).size() == 2, 10000));
        MultiScreenEndpoints.Report report = phoneReports(user).get(1);
        assertEquals("cafe", report.ssid);
        assertEquals("State_Wifi", report.operType);
        onWifi("cafe");
        AppDriver.waitFor(() -> false, 1000);
        assertEquals(2, phoneReports(user).size());

        // log out from the user's settings
        UserDetailActivity settings = open(openMeTab().findViewById(R.id.tv_setting), UserDetailActivity.class);
        settings.findViewById(R.id.btn_cancle).performClick();
        clickDialogButton(R.string.ok);
        assertTrue(AppDriver.waitFor(() -> FamilyDeviceDbManager.getInstance().loadDevices().isEmpty()
                && App.getInstance().familyDevice.getTvUid() == null, 10000));
        onWifi("office");
        AppDriver.waitFor(() -> false, 1000);
        assertEquals(2, phoneReports(user).size());
    }

    // ---------------------------------------------------------------- more helpers

    /** The user replaces the field's text (as the keyboard edits it). */
    private static void type(EditText field, String text) {
        field.getText().replace(0, field.length(), text);
    }

    private static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /** A preview frame (NV21, of the camera's preview size) showing the QR code of the text. */
    private static byte[] qrFrame(Camera camera, String text) throws Exception {
        Camera.Size size = camera.getParameters().getPreviewSize();
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.width, size.height);
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(frame, (byte) 128);
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                frame[y * size.width + x] = code.get(x, y) ? (byte) 16 : (byte) 235;
            }
        }
        return frame;
    }

    private static void touch(View view, int action) {
        long t = SystemClock.uptimeMillis();
        shadowOf(view).getOnTouchListener().onTouch(view, MotionEvent.obtain(t, t, action, 1, 1, 0));
    }

    private static int count(List<String> keys, String key) {
        int n = 0;
        for (String k : keys) {
            n += k.equals(key) ? 1 : 0;
        }
        return n;
    }

    private static List<MultiScreenEndpoints.Relation> relationsOf(StubState.User user) {
        List<MultiScreenEndpoints.Relation> out = new ArrayList<>();
        for (MultiScreenEndpoints.Relation r : MultiScreenEndpoints.relations(state)) {
            if (r.phoneUid == user.uid) {
                out.add(r);
            }
        }
        return out;
    }

    private static MultiScreenEndpoints.Report lastReport(StubState.User user, String reportType) {
        MultiScreenEndpoints.Report last = null;
        for (MultiScreenEndpoints.Report r : phoneReports(user)) {
            if (reportType.equals(r.reportType)) {
                last = r;
            }
        }
        return last;
    }

    private static List<MultiScreenEndpoints.Report> phoneReports(StubState.User user) {
        List<MultiScreenEndpoints.Report> out = new ArrayList<>();
        for (MultiScreenEndpoints.Report r : MultiScreenEndpoints.reports(state)) {
            if (String.valueOf(user.uid).equals(r.typeId)) {
                out.add(r);
            }
        }
        return out;
    }

    /** The phone joins the Wi-Fi of this name (gateway 192.168.1.1); Android tells the app. */
    private static void onWifi(String ssid) {
        Application application = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(cm).setActiveNetworkInfo(wifi);
        WifiManager wm = (WifiManager) application.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("\"" + ssid + "\"");
        shadowOf(wm).setConnectionInfo(info);
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.gateway = 0x0101a8c0;
        shadowOf(wm).setDhcpInfo(dhcp);
        application.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /** The cast panel also searches for DLNA renderers: bindService gets the binders of the app's DLNA services. */
    private void bindDlnaServices() throws Exception {
        java.lang.reflect.Field context = Class.forName("com.zalritix.dlna.ContextHolder").getDeclaredField("context");
        context.setAccessible(true);
        context.set(null, null);
        for (Class<? extends Service> cls : Arrays.asList(SystemService.class, MyAndroidUpnpServiceImpl.class)) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
            ServiceController<? extends Service> controller = Robolectric.buildService(cls, intent).create();
            services.add(controller);
            shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                    intent, new ComponentName(RuntimeEnvironment.getApplication(), cls), controller.get().onBind(intent));
        }
    }

    /** Clicks the button of the latest dialog that reads the text. */
    private static void clickDialogButton(int textId) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        String text = RuntimeEnvironment.getApplication().getString(textId);
        View button = withText(dialog.getWindow().getDecorView(), text);
        assertNotNull(text, button);
        button.performClick();
    }

    /** Taps the home tile with this title and opens the play screen it starts, streaming (100 minutes). */
    private PlayDetailActivity openPlay(String title) throws Exception {
        assertTrue(AppDriver.waitFor(() -> withText(main.getWindow().getDecorView(), title) != null, 15000));
        View item = withText(main.getWindow().getDecorView(), title);
        while (!(item.getParent() instanceof AdapterView)) {
            item = (View) item.getParent();
        }
        PlayDetailActivity play = open(item.findViewById(R.id.rl_movie), PlayDetailActivity.class);
        ShadowVideoView player = shadowOf((VideoView) play.findViewById(R.id.video_view));
        assertTrue(AppDriver.waitFor(() -> player.getVideoURIString() != null, 15000));
        player.setDuration(100 * 60000);
        player.getOnPreparedListener().onPrepared(new MediaPlayer());
        return play;
    }

    private static String castText(Activity play) {
        return ((TextView) play.findViewById(R.id.tv_castscreen)).getText().toString();
    }

    /** The user drags the seek bar to this second. */
    private static void seekBarTo(Activity play, int second) {
        SeekBar bar = (SeekBar) play.findViewById(R.id.media_control_seek_bar);
        SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(bar);
        bar.setProgress(second);
        listener.onStopTrackingTouch(bar);
    }
}
