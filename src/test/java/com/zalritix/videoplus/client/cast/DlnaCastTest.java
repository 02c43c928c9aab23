package com.zalritix.videoplus.client.cast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.zalritix.dlna.DlnaManager;
import com.zalritix.videoplus.client.AppDriver;
import com.zalritix.videoplus.client.MainActivity;
import com.zalritix.videoplus.client.core.view.load.LoadWindowActivity;
import com.zalritix.videoplus.client.core.view.load.LoginActivity;
import com.zalritix.videoplus.client.core.view.play.ui.PlayDetailActivity;
import com.zalritix.videoplus.client.hlj.R;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.jupnp.support.contentdirectory.DIDLParser;
import org.jupnp.support.model.TransportState;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowVideoView;

import java.util.concurrent.Callable;

import renderer.MediaRenderer;
import stubserver.StubServer;

/**
 * Casting the play screen to a TV over DLNA: the phone is on Wi-Fi, where a UPnP MediaRenderer
 * (stubs/renderer, on 127.0.0.1) answers. The user taps the cast button, picks the TV the search
 * found, and from then on the play screen's controls drive the TV.
 */
@RunWith(RobolectricTestRunner.class)
public class DlnaCastTest {
    private static final String PHONE = "13900139090";
    private static final String TV = "Living room TV";
    private static StubServer server;
    private final AppDriver app = new AppDriver();
    private MediaRenderer tv;

    @BeforeClass
    public static void startServer() throws Exception {
        MediaRenderer.useLoopback();
        // bindService creates and binds the app's own services, and the last unbind destroys them, as on Android
        System.setProperty("robolectric.bindRealServices", "true");
        server = StubServer.start(0);
        System.setProperty("server.url", server.getBaseUrl());
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty("robolectric.bindRealServices");
        System.clearProperty("server.url");
        server.stop();
    }

    @Before
    public void setUp() throws Exception {
        tv = MediaRenderer.start(TV, 30);
        resetDlnaContext();
        onWifi();
    }

    @After
    public void tearDown() {
        DlnaManager.stop();
        tv.shutdown();
    }

    // ---------------------------------------------------------------- helpers

    /** The DLNA code keeps the first application context it gets; each test has a new application. */
    private static void resetDlnaContext() throws Exception {
        java.lang.reflect.Field context = Class.forName("com.zalritix.dlna.ContextHolder").getDeclaredField("context");
        context.setAccessible(true);
        context.set(null, null);
    }

    /** The phone is on mobile data only. */
    private static void onMobile() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        shadowOf(cm).setActiveNetworkInfo(mobile);
    }

    /** The phone is on Wi-Fi (Robolectric's default network is mobile data). */
    private static void onWifi() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
        shadowOf(cm).setActiveNetworkInfo(wifi);
    }

    static boolean waitFor(Callable<Boolean> check) throws Exception {
        return AppDriver.waitFor(check, 20000);
    }

    static TextView findText(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView t = findText(g.getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** Starts the app, logs in by phone and SMS code (casting needs an account), back on the home tiles. */
    private MainActivity openHomeLoggedIn() throws Exception {
        app.startServer();
        // no stand-in binder for bindService: the services are the real ones
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(null, null);
        app.launch(LoadWindowActivity.class, new Intent());
        app.follow(15000);
        final Activity main = app.follow(15000);
        assertTrue(String.valueOf(main), main instanceof MainActivity);
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent(main, LoginActivity.class).putExtra("type", 1)).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText(PHONE);
        login.findViewById(R.id.bt_identify).performClick();
        assertTrue(waitFor(() -> server.getState().smsCode(PHONE) != null));
        ((EditText) login.findViewById(R.id.et_identify)).setText(server.getState().smsCode(PHONE));
        ((CheckBox) login.findViewById(R.id.cb_protocal)).setChecked(true);
        login.findViewById(R.id.bt_submit).performClick();
        assertTrue(waitFor(() -> login.isFinishing()));
        assertTrue(waitFor(() -> findText(main.getWindow().getDecorView(), "Featured 21") != null));
        return (MainActivity) main;
    }

    /** Taps the home tile with this title and opens the play screen it starts. */
    private PlayDetailActivity openPlay(MainActivity main, String title) throws Exception {
        View item = findText(main.getWindow().getDecorView(), title);
        assertNotNull(title, item);
        while (!(item.getParent() instanceof AdapterView)) {
            item = (View) item.getParent();
        }
        item.findViewById(R.id.rl_movie).performClick();
        Intent next = null;
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && PlayDetailActivity.class.getName().equals(next.getComponent().getClassName())) {
                break;
            }
        }
        assertNotNull(next);
        PlayDetailActivity play = Robolectric.buildActivity(PlayDetailActivity.class, next).setup().get();
        app.current = play;
        return play;
    }

    /** Opens the play screen on Wi-Fi, where it streams at once (the stream prepared as one of 100 minutes). */
    private PlayDetailActivity openStreaming(String title) throws Exception {
        PlayDetailActivity play = openPlay(openHomeLoggedIn(), title);
        final ShadowVideoView player = shadowOf((VideoView) play.findViewById(R.id.video_view));
        assertTrue(waitFor(() -> player.getVideoURIString() != null));
        player.setDuration(100 * 60000);
        player.getOnPreparedListener().onPrepared(new MediaPlayer());
        return play;
    }

    private static String streamUrl(Activity play) {
        return shadowOf((VideoView) play.findViewById(R.id.video_view)).getVideoURIString();
    }

    /** Taps the cast button; returns the device panel it opens. */
    private static View openCastPanel(Activity play) {
        shadowOf(Looper.getMainLooper()).idle();
        play.findViewById(R.id.iv_castscreen).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        return popup.getContentView();
    }

    /** The TV's row in the panel's DLNA list, once the search has found it. */
    private static View tvRow(View panel) throws Exception {
        final RecyclerView list = (RecyclerView) panel.findViewById(R.id.rv_dlan_device_list);
        assertTrue(waitFor(() -> list.isShown() && findText(list, TV) != null));
        View row = findText(list, TV);
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    private static String castText(Activity play) {
        return ((TextView) play.findViewById(R.id.tv_castscreen)).getText().toString();
    }

    /** Casts to the TV: cast button, the TV in the list; the play screen tells the cast is on. */
    private void cast(final Activity play) throws Exception {
        tvRow(openCastPanel(play)).performClick();
        final String casting = play.getString(R.string.castscreen_ing);
        assertTrue(waitFor(() -> casting.equals(castText(play))));
    }

    /** The user drags the seek bar to this second. */
    private static void seekBarTo(Activity play, int second) {
        SeekBar bar = (SeekBar) play.findViewById(R.id.media_control_seek_bar);
        SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(bar);
        bar.setProgress(second);
        listener.onStopTrackingTouch(bar);
    }

    /** A vertical drag on the right of the video (the volume side) of n steps (negative: down). */
    private static void dragVolume(Activity play, int n) {
        View surface = play.findViewById(R.id.rl_media_control);
        View.OnTouchListener listener = shadowOf(surface).getOnTouchListener();
        float x = surface.getWidth() * 0.9f;
        float y = surface.getHeight() * 0.5f;
        float dy = n > 0 ? -12 : 12;
        long t = SystemClock.uptimeMillis();
        listener.onTouch(surface, MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= Math.abs(n); i++) {
            listener.onTouch(surface, MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x, y + dy * i, 0));
        }
        listener.onTouch(surface, MotionEvent.obtain(t, t + 20 * Math.abs(n) + 20, MotionEvent.ACTION_UP, x, y + dy * Math.abs(n), 0));
    }

    // ---------------------------------------------------------------- jobs

    /** The cast panel searches for renderers only on Wi-Fi: none on mobile data, the TV once Wi-Fi is on. */
    @Test
    public void searchFindsTheTvOnlyOnWifi() throws Exception {
        onMobile();
        PlayDetailActivity play = openPlay(openHomeLoggedIn(), "Featured 21");
        final View panel = openCastPanel(play);
        // the search gives up after 15 s and says no device was found
        assertTrue(AppDriver.waitFor(() -> panel.findViewById(R.id.ll_no_dlan_device).isShown(), 20000));
        assertNull(findText(panel, TV));

        onWifi();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        tvRow(panel);
    }

    /**
     * Picking the TV sends it the stream and plays it there from the phone's position; then the
     * phone follows the TV's position.
     */
    @Test
    public void pickingTheTvPlaysTheStreamThereInStep() throws Exception {
        PlayDetailActivity play = openStreaming("Featured 21");
        String url = streamUrl(play);
        seekBarTo(play, 754);
        cast(play);
        assertEquals(url, tv.getUri());
        // the DIDL-Lite metadata names the same stream
        assertEquals(url, new DIDLParser().parse(tv.getMetadata()).getItems().get(0).getFirstResource().getValue());
        assertTrue(waitFor(() -> tv.getState() == TransportState.PLAYING && tv.getPositionMs() == 754000));

        // the TV plays on to 20:34; the phone reads its position every 10 s
        tv.setPosition(1234000);
        final SeekBar bar = (SeekBar) play.findViewById(R.id.media_control_seek_bar);
        assertTrue(waitFor(() -> bar.getProgress() >= 1234 && bar.getProgress() <= 1236));
    }

    /** While casting, the play screen's pause, seek bar and volume drag drive the TV. */
    @Test
    public void pauseSeekAndVolumeReachTheTv() throws Exception {
        PlayDetailActivity play = openStreaming("Featured 21");
        seekBarTo(play, 754);
        cast(play);
        // the cast is done when the TV was brought to the phone's position (its volume is read then too)
        assertTrue(waitFor(() -> tv.getState() == TransportState.PLAYING && tv.getPositionMs() == 754000));

        play.findViewById(R.id.media_control_play_iv).performClick();
        assertTrue(waitFor(() -> tv.getState() == TransportState.PAUSED_PLAYBACK));
        shadowOf(Looper.getMainLooper()).idle();
        play.findViewById(R.id.media_control_play_iv).performClick();
        assertTrue(waitFor(() -> tv.getState() == TransportState.PLAYING));

        seekBarTo(play, 2000);
        assertTrue(waitFor(() -> tv.getPositionMs() == 2000000));

        // the TV's volume (30) was read on casting; the drag sends only multiples of 5: six steps up send 35
        dragVolume(play, 6);
        assertTrue(waitFor(() -> tv.getVolume() == 35));
    }

    /** A TV that went away after the search: casting fails, and the play screen says so. */
    @Test
    public void castingToAVanishedTvFails() throws Exception {
        PlayDetailActivity play = openStreaming("Featured 21");
        View row = tvRow(openCastPanel(play));
        tv.shutdown();
        row.performClick();
        final String failed = play.getString(R.string.castscreen_error);
        assertTrue(waitFor(() -> failed.equals(castText(play))));
    }
}
