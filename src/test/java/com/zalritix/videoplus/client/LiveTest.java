package com.zalritix.videoplus.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalritix.videoplus.client.core.bean.play.PlayData;
import com.zalritix.videoplus.client.core.retrofit.RetrofitClient;
import com.zalritix.videoplus.client.core.view.live.ui.LiveFragment;
import com.zalritix.videoplus.client.core.view.live.ui.LiveProgramFragment;
import com.zalritix.videoplus.client.core.view.load.LoadWindowActivity;
import com.zalritix.videoplus.client.core.view.play.ui.PlayDetailActivity;
import com.zalritix.videoplus.client.hlj.R;
import com.zalritix.videoplus.client.utils.TimeUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The Live tab: channels, the programme guide by day (today's day picked by the server time), a
 * programme tap opening the player, and MainActivity opening the tab on a channel.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveTest {
    private static final long WAIT = 15000;
    private final AppDriver app = new AppDriver();
    private MainActivity main;

    private final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();

    /** Ends the activities started here, so none stays subscribed to events. */
    @After
    public void tearDown() {
        for (int i = controllers.size() - 1; i >= 0; i--) {
            try {
                controllers.get(i).pause().stop().destroy();
            } catch (RuntimeException e) {
                // already finished by the app
            }
        }
        app.stop();
    }

    @Test
    public void liveTabListsChannelsAndOpensTodaysGuideOfTheFirst() throws Exception {
        LiveFragment live = openLiveTab();
        RecyclerView channels = live.getView().findViewById(R.id.rv_channel);
        assertEquals(5, channels.getAdapter().getItemCount());
        assertEquals("News One", ((TextView) channels.getChildAt(0).findViewById(R.id.tv_channel_name)).getText().toString());
        assertEquals("Test Card", ((TextView) channels.getChildAt(4).findViewById(R.id.tv_channel_name)).getText().toString());
        assertEquals("ch001", live.currentChannel.getUuid());
        TabLayout dates = live.getView().findViewById(R.id.tl_date);
        assertEquals(5, dates.getTabCount());
        assertEquals(TimeUtils.formatDate(System.currentTimeMillis(), "MM-dd"), selectedDay(dates));
        // The page is the day's guide from 00:00, times shown as clock times of the day.
        LiveProgramFragment page = currentPage(live);
        assertEquals("Morning News", page.programList.get(0).getProgramName());
        assertEquals("00:00", ((TextView) page.rvProgram.getChildAt(0).findViewById(R.id.tv_program_time)).getText().toString());
        assertEquals("01:00", ((TextView) page.rvProgram.getChildAt(1).findViewById(R.id.tv_program_time)).getText().toString());
    }

    @Test
    public void channelTapShowsItsGuideAndAFailedLoadShowsTheRetryView() throws Exception {
        final LiveFragment live = openLiveTab();
        RecyclerView channels = live.getView().findViewById(R.id.rv_channel);
        channels.getChildAt(1).performClick();
        assertTrue(AppDriver.waitFor(() -> "Feature Film".equals(currentPage(live).programList.get(0).getProgramName()), WAIT));
        assertEquals("ch002", live.currentChannel.getUuid());
        TabLayout dates = live.getView().findViewById(R.id.tl_date);
        assertEquals(TimeUtils.formatDate(System.currentTimeMillis(), "MM-dd"), selectedDay(dates));
        // Without the server the guide gives way to its retry view.
        app.server.stop();
        channels.getChildAt(2).performClick();
        final View pager = live.getView().findViewById(R.id.vp_program);
        assertTrue(AppDriver.waitFor(() -> pager.getVisibility() == View.GONE, WAIT));
        assertEquals(View.VISIBLE, live.getView().findViewById(R.id.load_result_view_p).getVisibility());
        assertEquals(View.VISIBLE, live.getView().findViewById(R.id.ll_view).getVisibility());
    }

    @Test
    public void programmeTapOpensThePlayerForLiveAndReplayOnly() throws Exception {
        LiveFragment live = openLiveTab();
        LiveProgramFragment page = currentPage(live);
        long now = System.currentTimeMillis() / 1000;
        int onAir = -1;
        for (int i = 0; i < page.programList.size(); i++) {
            if ("live".equals(page.programList.get(i).getPlayShowState())) {
                onAir = i;
            }
        }
        // The one the server's clock put on air is the one on now (a few seconds' leeway at a change).
        assertTrue(onAir >= 0);
        assertTrue(page.programList.get(onAir).getStartTime() <= now + 5 && now - 5 < page.programList.get(onAir).getEndTime());
        PlayData played = tapProgramme(page, onAir);
        // Only the programme on air shows its progress.
        assertEquals(View.VISIBLE, page.rvProgram.findViewHolderForAdapterPosition(onAir).itemView.findViewById(R.id.pb_program_progress).getVisibility());
        assertEquals("live", played.getVideoType());
        assertEquals("ch001", played.getUuid());
        assertEquals(page.programList.get(onAir).getProgramId(), played.getProgramId());
        assertEquals(page.programList.get(onAir).getStartTime(), played.getStartTime());
        // Yesterday's programmes have ended: replays. Tomorrow's have not begun: none plays.
        TabLayout dates = live.getView().findViewById(R.id.tl_date);
        int today = dates.getSelectedTabPosition();
        dates.getTabAt(today - 1).select();
        LiveProgramFragment yesterday = awaitPage(live);
        PlayData replay = tapProgramme(yesterday, 0);
        assertEquals("replay", replay.getVideoType());
        assertEquals(yesterday.programList.get(0).getProgramName(), replay.getProgramName());
        dates.getTabAt(today + 1).select();
        LiveProgramFragment tomorrow = awaitPage(live);
        assertEquals(View.GONE, tomorrow.rvProgram.getChildAt(0).findViewById(R.id.pb_program_progress).getVisibility());
        assertNull(tapProgramme(tomorrow, 0));
        assertEquals(main.getString(R.string.live_clicknone_toast), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mainActivityOpensTheLiveTabOnAChannelAndKeepsTheChosenDay() throws Exception {
        startMain();
        // First opening: the tab is created on the channel.
        main.openLiveWithParams(Collections.singletonMap("uuid", "ch003"));
        final LiveFragment live = awaitLive();
        assertTrue(AppDriver.waitFor(() -> live.currentChannel != null && currentPage(live) != null
                && "Football Tonight".equals(currentPage(live).programList.get(0).getProgramName()), WAIT));
        assertEquals("ch003", live.currentChannel.getUuid());
        // The user picks yesterday, goes home, and is sent back to the tab on another channel.
        TabLayout dates = live.getView().findViewById(R.id.tl_date);
        final int yesterday = dates.getSelectedTabPosition() - 1;
        final String day = TimeUtils.formatDate(System.currentTimeMillis() - 24 * 3600 * 1000L, "MM-dd");
        dates.getTabAt(yesterday).select();
        tab("Home").performClick();
        AppDriver.waitFor(() -> live.isHidden(), WAIT);
        main.openLiveWithParams(Collections.singletonMap("uuid", "ch002"));
        assertTrue(AppDriver.waitFor(() -> !live.isHidden() && currentPage(live) != null
                && "Feature Film".equals(currentPage(live).programList.get(0).getProgramName()), WAIT));
        assertEquals("ch002", live.currentChannel.getUuid());
        assertEquals(day, selectedDay(dates));
        assertEquals(yesterday, ((ViewPager) live.getView().findViewById(R.id.vp_program)).getCurrentItem());
    }

    @Test
    public void dayWithoutProgrammesShowsAnEmptyGuide() throws Exception {
        final LiveFragment live = openLiveTab();
        RecyclerView channels = live.getView().findViewById(R.id.rv_channel);
        channels.getChildAt(4).performClick();
        assertTrue(AppDriver.waitFor(() -> "ch005".equals(live.currentChannel.getUuid())
                && currentPage(live) != null && currentPage(live).programList.isEmpty(), WAIT));
        TabLayout dates = live.getView().findViewById(R.id.tl_date);
        assertEquals(5, dates.getTabCount());
        assertEquals(TimeUtils.formatDate(System.currentTimeMillis(), "MM-dd"), selectedDay(dates));
        assertEquals(0, currentPage(live).rvProgram.getChildCount());
        assertEquals(View.VISIBLE, live.getView().findViewById(R.id.vp_program).getVisibility());
        assertEquals(View.GONE, live.getView().findViewById(R.id.load_result_view_p).getVisibility());
    }

    // ---------------------------------------------------------------- helpers

    /** Starts the app from its launcher as a new process would (the API client of an earlier start dropped). */
    private void startMain() throws Exception {
        Field client = RetrofitClient.class.getDeclaredField("instance");
        client.setAccessible(true);
        client.set(null, null);
        app.startServer();
        launch(new Intent(RuntimeEnvironment.getApplication(), LoadWindowActivity.class));
        launch(next()).findViewById(R.id.tv_ad).performClick();
        main = (MainActivity) launch(next());
        final LinearLayout bottom = main.findViewById(R.id.mainBottom);
        assertTrue(AppDriver.waitFor(() -> bottom.getChildCount() > 0, WAIT));
    }

    private Activity launch(Intent intent) throws Exception {
        ActivityController<? extends Activity> controller =
                Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    /** Runs the main looper until the app starts an activity; its intent. */
    private static Intent next() throws Exception {
        final Intent[] next = new Intent[1];
        assertTrue("no activity started", AppDriver.waitFor(
                () -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, WAIT));
        return next[0];
    }

    /** From the start to the Live tab, its channels and today's guide loaded. */
    private LiveFragment openLiveTab() throws Exception {
        startMain();
        tab("Live").performClick();
        final LiveFragment live = awaitLive();
        assertTrue(AppDriver.waitFor(() -> currentPage(live) != null && !currentPage(live).programList.isEmpty()
                && currentPage(live).rvProgram.getChildCount() > 0, WAIT));
        return live;
    }

    private View tab(String name) {
        LinearLayout bottom = main.findViewById(R.id.mainBottom);
        for (int i = 0; i < bottom.getChildCount(); i++) {
            if (name.equals(((TextView) bottom.getChildAt(i).findViewById(R.id.iv_text)).getText().toString())) {
                return bottom.getChildAt(i);
            }
        }
        throw new AssertionError("no tab " + name);
    }

    private LiveFragment awaitLive() throws Exception {
        final LiveFragment[] found = new LiveFragment[1];
        assertTrue(AppDriver.waitFor(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof LiveFragment && f.getView() != null) {
                    found[0] = (LiveFragment) f;
                }
            }
            return found[0] != null;
        }, WAIT));
        return found[0];
    }

    /** The guide page of the selected day. */
    private static LiveProgramFragment currentPage(LiveFragment live) {
        ViewPager pager = live.getView().findViewById(R.id.vp_program);
        Fragment page = live.getChildFragmentManager().findFragmentByTag("android:switcher:" + pager.getId() + ":" + pager.getCurrentItem());
        return page != null && page.getView() != null ? (LiveProgramFragment) page : null;
    }

    /** The page of the selected day once its rows are shown. */
    private static LiveProgramFragment awaitPage(final LiveFragment live) throws Exception {
        assertTrue(AppDriver.waitFor(() -> currentPage(live) != null && currentPage(live).rvProgram.getChildCount() > 0, WAIT));
        return currentPage(live);
    }

    private static String selectedDay(TabLayout dates) {
        return ((TextView) dates.getTabAt(dates.getSelectedTabPosition()).getCustomView().findViewById(R.id.tv_day)).getText().toString();
    }

    /** Taps the programme row; the PlayData of the player it opens, null when none opens. */
    private static PlayData tapProgramme(LiveProgramFragment page, int position) throws Exception {
        page.rvProgram.scrollToPosition(position);
        AppDriver.waitFor(() -> page.rvProgram.findViewHolderForAdapterPosition(position) != null, WAIT);
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // activities started before the tap
        }
        page.rvProgram.findViewHolderForAdapterPosition(position).itemView.performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next == null) {
            return null;
        }
        assertEquals(PlayDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("电视", next.getStringExtra("first_nav"));
        return (PlayData) next.getSerializableExtra("PlayData");
    }
}
