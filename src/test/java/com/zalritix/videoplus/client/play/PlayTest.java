package com.zalritix.videoplus.client.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.VideoView;
import android.support.v7.widget.RecyclerView;

import com.zalritix.videoplus.client.AppDriver;
import com.zalritix.videoplus.client.MainActivity;
import com.zalritix.videoplus.client.core.dao.UserInfoDbManager;
import com.zalritix.videoplus.client.core.view.load.LoadWindowActivity;
import com.zalritix.videoplus.client.core.view.load.LoginActivity;
import com.zalritix.videoplus.client.core.view.play.ui.PlayDetailActivity;
import com.zalritix.videoplus.client.home.HomeTabTest;
import com.zalritix.videoplus.client.push.PushApp;
import com.zalritix.videoplus.client.hlj.R;

import org.junit.After;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

import java.util.concurrent.Callable;

import stubserver.StubServer;
import stubserver.StubState;

/**
 * The play screen from the app's start: a home tile opens PlayDetailActivity, which loads the series
 * from the server, checks the entitlement and plays in the ExoMedia stand-in. The platform player
 * under Robolectric is ShadowVideoView: the tests play the media's part (prepare it with a duration,
 * move its playhead).
 */
@RunWith(RobolectricTestRunner.class)
public class PlayTest {
    /**
     * One server for the class: the app keeps its HTTP clients (and their base URL) for the whole
     * run. Each test uses its own programmes, as the anonymous user is the same in all of them.
     */
    private static StubServer server;
    private final AppDriver app = new AppDriver();
    private ActivityController<PlayDetailActivity> playController;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(0);
        System.setProperty("server.url", server.getBaseUrl());
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty("server.url");
        server.stop();
    }

    /** Lets the last tap finish (ButterKnife re-enables taps, for all views, in a posted task). */
    @After
    public void settle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    // ---------------------------------------------------------------- helpers

    static boolean waitFor(Callable<Boolean> check) throws Exception {
        return AppDriver.waitFor(check, 15000);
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

    /** Starts the app and waits for the home tiles. */
    private MainActivity openHome() throws Exception {
        app.startServer();
        app.launch(LoadWindowActivity.class, new Intent());
        app.follow(15000);
        final Activity main = app.follow(15000);
        assertTrue(String.valueOf(main), main instanceof MainActivity);
        assertTrue(waitFor(() -> findText(main.getWindow().getDecorView(), "Featured 21") != null));
        return (MainActivity) main;
    }

    /** Scrolls the home page down until the tile with this title shows. */
    private static void scrollHomeTo(MainActivity main, String tile) throws Exception {
        for (int i = 0; i < 30 && findText(main.getWindow().getDecorView(), tile) == null; i++) {
            AppDriver.scrollLists(main.getWindow().getDecorView());
            AppDriver.waitFor(() -> false, 200);
        }
    }

    /** Taps the view: it, or the first of its parents that reacts to a tap. */
    static void tap(View view) {
        assertNotNull(view);
        while (!view.hasOnClickListeners() && !view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** Leaves the play screen with back; the system then stops and destroys it. */
    private void leave(PlayDetailActivity play) {
        play.onBackPressed();
        assertTrue(play.isFinishing());
        playController.pause().stop().destroy();
    }

    static long uid() {
        return UserInfoDbManager.getInstance().getCurrentUid();
    }

    /** Taps the poster of the home tile with this title and opens the play screen it starts. */
    private PlayDetailActivity openTile(MainActivity main, String title) throws Exception {
        View item = findText(main.getWindow().getDecorView(), title);
        assertNotNull(title, item);
        PushApp.tapTile(item);
        return followPlay();
    }

    /** Launches the PlayDetailActivity the app started, keeping its controller (to turn the device). */
    private PlayDetailActivity followPlay() throws Exception {
        Intent next = null;
        for (long end = System.currentTimeMillis() + 10000; next == null && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull(next);
        assertEquals(PlayDetailActivity.class.getName(), next.getComponent().getClassName());
        playController = Robolectric.buildActivity(PlayDetailActivity.class, next).setup();
        final PlayDetailActivity play = playController.get();
        app.current = play;
        return play;
    }

    static VideoView video(Activity play) {
        return (VideoView) play.findViewById(R.id.video_view);
    }

    static ShadowVideoView player(Activity play) {
        return shadowOf(video(play));
    }

    /**
     * The device is on mobile data (Robolectric's network): the player waits for the user's go-ahead,
     * given by tapping the notice.
     */
    public static void allowMobileData(Activity play) throws Exception {
        assertTrue(waitFor(() -> play.findViewById(R.id.tv_network_4g) != null && shown(play, R.id.tv_network_4g)));
        play.findViewById(R.id.rl_network_state).performClick();
    }

    /** Waits until the player is given a stream, then prepares it as a stream of durationMs. */
    public static String prepare(Activity play, int durationMs) throws Exception {
        assertTrue(waitFor(() -> player(play).getVideoURIString() != null));
        player(play).setDuration(durationMs);
        player(play).getOnPreparedListener().onPrepared(new MediaPlayer());
        return player(play).getVideoURIString();
    }

    public static boolean playing(Activity play) {
        return video(play).isPlaying();
    }

    static boolean shown(Activity play, int id) {
        return play.findViewById(id).isShown();
    }

    // ---------------------------------------------------------------- jobs

    /** A gesture on the player's touch surface (rl_media_control, where the app listens): n moves of (dx, dy). */
    static void swipe(Activity play, float fx, float fy, float dx, float dy, int n) {
        View surface = play.findViewById(R.id.rl_media_control);
        View.OnTouchListener listener = shadowOf(surface).getOnTouchListener();
        float x = surface.getWidth() * fx;
        float y = surface.getHeight() * fy;
        long t = SystemClock.uptimeMillis();
        listener.onTouch(surface, MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= n; i++) {
            listener.onTouch(surface, MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x + dx * i, y + dy * i, 0));
        }
        listener.onTouch(surface, MotionEvent.obtain(t, t + 20 * n + 20, MotionEvent.ACTION_UP, x + dx * n, y + dy * n, 0));
    }

    /**
     * A series' detail and episodes load and the first episode plays; tapping another episode
     * plays it; gestures seek, set the volume and the brightness; the zoom button goes full screen.
     */
    @Test
    public void seriesPlaysSwitchesEpisodeAndGoesFullScreen() throws Exception {
        MainActivity main = openHome();
        final PlayDetailActivity play = openTile(main, "Featured 22");
        allowMobileData(play);
        String url = prepare(play, 45 * 60000);
        assertTrue(url, url.contains("/media/vod/ps10122_1.mp4"));
        assertTrue(waitFor(() -> playing(play)));
        assertEquals("Featured 22", ((TextView) play.findViewById(R.id.tv_introduce)).getText().toString());
        final GridView episodes = (GridView) play.findViewById(R.id.gridview_series);
        assertEquals(3, episodes.getAdapter().getCount());
        episodes.performItemClick(episodes.getChildAt(1), 1, 1);
        assertTrue(waitFor(() -> player(play).getVideoURIString().contains("ps10122_2.mp4")));
        prepare(play, 45 * 60000);

        // a swipe to the right seeks forward, one second a step
        swipe(play, 0.5f, 0.5f, 12, 0, 20);
        int position = video(play).getCurrentPosition();
        assertTrue("at " + position, position >= 15000 && position <= 20000);
        // up on the right half raises the volume, up on the left half the brightness
        AudioManager audio = (AudioManager) play.getSystemService(Context.AUDIO_SERVICE);
        int volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        swipe(play, 0.9f, 0.8f, 0, -12, 3);
        assertTrue(audio.getStreamVolume(AudioManager.STREAM_MUSIC) > volume);
        swipe(play, 0.1f, 0.8f, 0, -12, 3);
        assertTrue(play.getWindow().getAttributes().screenBrightness > 0.5f);

        // zoom: the app asks for landscape; turned, the player fills the screen
        play.findViewById(R.id.media_control_zoomin_iv).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, play.getRequestedOrientation());
        RuntimeEnvironment.setQualifiers("+land");
        playController.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        assertFalse(shown(play, R.id.fl_detail));
        assertTrue((play.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        // back leaves full screen first
        play.onBackPressed();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, play.getRequestedOrientation());
        assertFalse(play.isFinishing());
    }

    /** An unpaid programme plays its one-minute trial, then stops at the trial end with the charge card. */
    @Test
    public void unpaidProgrammeStopsAtTrialEnd() throws Exception {
        MainActivity main = openHome();
        final PlayDetailActivity play = openTile(main, "Featured 23");
        allowMobileData(play);
        prepare(play, 100 * 60000);
        assertTrue(waitFor(() -> playing(play) && shown(play, R.id.ll_charge_tip)));
        // the stream plays on to just before the trial end: still playing
        video(play).seekTo(59000);
        AppDriver.waitFor(() -> false, 1500);
        assertTrue(playing(play));
        assertFalse(shown(play, R.id.bt_buymovie));
        // and past it: the player stops and offers the film and the membership
        video(play).seekTo(61000);
        assertTrue(waitFor(() -> !playing(play) && shown(play, R.id.bt_buymovie)));
        assertTrue(shown(play, R.id.bt_buynow));
        // buying needs an account: the anonymous user is sent to log in
        play.findViewById(R.id.bt_buymovie).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    /** A programme the user paid for (here a membership) plays on past its trial. */
    @Test
    public void paidProgrammePlaysPastTrial() throws Exception {
        MainActivity main = openHome();
        // the user holds a paid membership order (only a test marks an order paid)
        server.getState().addPaidOrder(uid(), "vip_month", "");
        final PlayDetailActivity play = openTile(main, "Featured 24");
        allowMobileData(play);
        prepare(play, 45 * 60000);
        assertTrue(waitFor(() -> playing(play)));
        video(play).seekTo(30 * 60000);
        AppDriver.waitFor(() -> false, 1500);
        assertTrue(playing(play));
        assertFalse(shown(play, R.id.ll_charge_tip));
        assertFalse(shown(play, R.id.bt_buynow));
        // a seek by the user is not held at a trial end either
        swipe(play, 0.5f, 0.5f, 12, 0, 5);
        assertTrue(video(play).getCurrentPosition() > 30 * 60000);
    }

    /** Leaving saves the position in the server's history; opening the programme again resumes there. */
    @Test
    public void historyIsSavedAndResumed() throws Exception {
        MainActivity main = openHome();
        PlayDetailActivity play = openTile(main, "Featured 21");
        allowMobileData(play);
        prepare(play, 100 * 60000);
        video(play).seekTo(30 * 60000);
        AppDriver.waitFor(() -> false, 1500);
        leave(play);
        assertTrue(waitFor(() -> {
            for (StubState.Watch w : server.getState().watches(false, String.valueOf(uid()))) {
                if (w.objectId.equals("ps10121") && w.endWatchTime == 1800) {
                    return "vod".equals(w.businessType) && "ps10121_1".equals(w.lastProgramId);
                }
            }
            return false;
        }));
        final PlayDetailActivity again = openTile(main, "Featured 21");
        allowMobileData(again);
        prepare(again, 100 * 60000);
        // it goes on from the saved second (less one, to show the moment left)
        assertEquals(1799 * 1000, video(again).getCurrentPosition());
    }

    /** The heart adds the programme to the server's favourites, shows it on the next visit, and removes it. */
    @Test
    public void favouriteIsAddedCheckedAndRemoved() throws Exception {
        MainActivity main = openHome();
        scrollHomeTo(main, "Featured 31");
        PlayDetailActivity play = openTile(main, "Featured 31");
        assertTrue(waitFor(() -> heart(play) == R.drawable.ic_play_collection));
        play.findViewById(R.id.iv_collect).performClick();
        assertTrue(waitFor(() -> heart(play) == R.drawable.ic_play_collected));
        assertEquals("ps10131", server.getState().watches(true, String.valueOf(uid())).get(0).objectId);
        leave(play);
        final PlayDetailActivity again = openTile(main, "Featured 31");
        assertTrue(waitFor(() -> heart(again) == R.drawable.ic_play_collected));
        shadowOf(Looper.getMainLooper()).idle();
        again.findViewById(R.id.iv_collect).performClick();
        assertTrue(waitFor(() -> heart(again) == R.drawable.ic_play_collection));
        assertTrue(server.getState().watches(true, String.valueOf(uid())).isEmpty());
    }

    static int heart(Activity play) {
        android.widget.ImageView heart = (android.widget.ImageView) play.findViewById(R.id.iv_collect);
        return heart == null || heart.getDrawable() == null ? 0 : shadowOf(heart.getDrawable()).getCreatedFromResId();
    }

    /** The detail shows recommendations; tapping one plays that programme in the same screen. */
    @Test
    public void recommendationPlaysInPlace() throws Exception {
        MainActivity main = openHome();
        scrollHomeTo(main, "Featured 32");
        final PlayDetailActivity play = openTile(main, "Featured 32");
        final RecyclerView list = (RecyclerView) play.findViewById(R.id.recommend_list);
        assertTrue(waitFor(() -> list.isShown() && list.getChildCount() > 0));
        String name = ((TextView) list.getChildAt(0).findViewById(R.id.tv_recommend_media_name)).getText().toString();
        list.getChildAt(0).performClick();
        assertTrue(waitFor(() -> play.findViewById(R.id.tv_introduce) != null
                && name.equals(((TextView) play.findViewById(R.id.tv_introduce)).getText().toString())));
        allowMobileData(play);
        assertTrue(waitFor(() -> player(play).getVideoURIString() != null));
        assertFalse(player(play).getVideoURIString().contains("ps10132"));
    }

    /** A programme whose episodes are all withdrawn shows the error, whose button closes the screen. */
    @Test
    public void programmeWithoutEpisodesShowsTheError() throws Exception {
        MainActivity main = openHome();
        scrollHomeTo(main, "Featured 33");
        PlayDetailActivity play = openTile(main, "Featured 33");
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        assertEquals(null, play.findViewById(R.id.video_view));
        tap(findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                play.getString(R.string.xmpp_msg_close)));
        assertTrue(play.isFinishing());
    }

    /** A running programme of the live tab plays live; a replay of the list plays next. */
    @Test
    public void liveProgrammePlaysThenAReplay() throws Exception {
        MainActivity main = openHome();
        tap(AppDriver.onAirProgramme(main));
        final PlayDetailActivity play = followPlay();
        allowMobileData(play);
        String url = prepare(play, 0);
        assertTrue(url, url.contains("/static/live/ch001.m3u8"));
        assertTrue(waitFor(() -> playing(play)));
        // the list under the player: the live programme, then the replays, latest first
        final GridView programs = (GridView) play.findViewById(R.id.gridview_series);
        assertTrue(programs.getAdapter().getCount() > 1);
        programs.performItemClick(programs.getChildAt(1), 1, 1);
        assertTrue(waitFor(() -> player(play).getVideoURIString().contains("/replay/")));
    }

    /** A channel tile of the home page (the channel's uuid alone) plays the channel live and shows its name. */
    @Test
    public void channelTilesPlayTheirChannels() throws Exception {
        MainActivity main = openHome();
        // their module is on the page's second page of modules
        HomeTabTest.scrollToEnd((RecyclerView) AppDriver.shownWithId(main.getWindow().getDecorView(), R.id.recyclerView));
        scrollHomeTo(main, "Featured 42");
        String[][] tiles = {{"Featured 41", "ch003", "Sports Live"}, {"Featured 42", "ch004", "Kids Time"}};
        for (String[] tile : tiles) {
            final PlayDetailActivity play = openTile(main, tile[0]);
            allowMobileData(play);
            String url = prepare(play, 0);
            assertTrue(url, url.contains("/static/live/" + tile[1] + ".m3u8"));
            assertTrue(waitFor(() -> playing(play)));
            assertEquals(tile[2], ((TextView) play.findViewById(R.id.tv_introduce)).getText().toString());
            leave(play);
        }
    }
}
