package com.zalritix.videoplus.client.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zalritix.videoplus.client.AppDriver;
import com.zalritix.videoplus.client.core.bean.home.HotBean;
import com.zalritix.videoplus.client.core.bean.play.PlayData;
import com.zalritix.videoplus.client.core.view.home.adapter.HotAdapter;
import com.zalritix.videoplus.client.core.view.home.ui.HotBaseFragment;
import com.zalritix.videoplus.client.core.view.home.ui.HotVideoPlayer;
import com.zalritix.videoplus.client.core.view.load.LoginActivity;
import com.zalritix.videoplus.client.core.view.play.ui.PlayDetailActivity;
import com.zalritix.videoplus.client.hlj.R;
import com.zalritix.videoplus.client.widget.LoadResultView;

import fm.jiecao.jcvideoplayer_lib.JCMediaManager;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

/** The hot short videos tab: class tabs, their paged lists, and videos playing in their rows. */
@RunWith(RobolectricTestRunner.class)
public class HotVideoTest {
    private final HomeApp app = new HomeApp();
    private HotBaseFragment hot;
    private TabLayout tabs;

    @After
    public void tearDown() {
        JCVideoPlayer.releaseAllVideos();
        app.close();
    }

    @Test
    public void classTabsShowTheirVideosPageByPage() throws Exception {
        RecyclerView list = openHot();
        assertEquals("[Funny, Music, Sports]", titles());
        assertTrue(AppDriver.waitFor(() -> list.getAdapter().getItemCount() == 5, 15000));
        HomeTabTest.scrollToEnd(list);
        assertTrue(AppDriver.waitFor(() -> list.getAdapter().getItemCount() == 8, 15000));
        assertEquals("[12, 15, 18, 21, 24, 3, 6, 9]", numbers(list));
        tabs.getTabAt(2).select();
        RecyclerView sports = currentList();
        assertTrue(AppDriver.waitFor(() -> sports.getAdapter().getItemCount() == 5, 15000));
        HomeTabTest.scrollToEnd(sports);
        assertTrue(AppDriver.waitFor(() -> sports.getAdapter().getItemCount() == 8, 15000));
        assertEquals("[11, 14, 17, 2, 20, 23, 5, 8]", numbers(sports));
    }

    @Test
    public void aVideoPlaysInItsRowAndStopsWhenTheTabChanges() throws Exception {
        RecyclerView list = openHot();
        HotVideoPlayer player = (HotVideoPlayer) list.getChildAt(0).findViewById(R.id.videoplayer);
        assertEquals(JCVideoPlayer.CURRENT_STATE_NORMAL, player.currentState);
        play(player);
        assertEquals(JCVideoPlayer.CURRENT_STATE_PREPARING, player.currentState);
        assertSame(player, JCVideoPlayerManager.getCurrentJcvd());
        tabs.getTabAt(1).select();
        idle();
        assertEquals(JCVideoPlayer.CURRENT_STATE_NORMAL, player.currentState);
    }

    @Test
    public void aPlayedVideoLeadsToItsProgramAndShareAsksToLogIn() throws Exception {
        RecyclerView list = openHot();
        View item = row(list, "hv003");
        HotVideoPlayer player = (HotVideoPlayer) item.findViewById(R.id.videoplayer);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app.server.getBaseUrl() + "static/hot_3.mp4"),
                new ShadowMediaPlayer.MediaInfo(2000, 0));
        play(player);
        // The display hands the player's texture view its surface (Robolectric draws none by itself).
        JCMediaManager.instance().onSurfaceTextureAvailable(new SurfaceTexture(false), 320, 180);
        for (int i = 0; i < 50 && player.currentState != JCVideoPlayer.CURRENT_STATE_AUTO_COMPLETE; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(20);
        }
        assertEquals(JCVideoPlayer.CURRENT_STATE_AUTO_COMPLETE, player.currentState);
        // The finished video suggests its program series; a tap opens it.
        View suggestion = (View) player.seriesNameTextView.getParent();
        assertEquals(View.VISIBLE, suggestion.getVisibility());
        assertEquals("Featured 21", player.seriesNameTextView.getText().toString());
        suggestion.performClick();
        Intent play = HomeApp.nextIntent(5000);
        assertEquals(PlayDetailActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("ps10121", ((PlayData) play.getSerializableExtra("PlayData")).getProgramSetId());
        // An anonymous user who shares is asked to log in.
        item.findViewById(R.id.tv_share).performClick();
        Intent login = HomeApp.nextIntent(5000);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(1, login.getIntExtra("type", 0));
    }

    @Test
    public void aClassWhoseListFailsShowsTheErrorToRetry() throws Exception {
        openHot();
        app.server.stop();
        tabs.getTabAt(2).select();
        final View[] shown = new View[2];
        assertTrue(AppDriver.waitFor(() -> {
            for (Fragment f : hot.getChildFragmentManager().getFragments()) {
                if (f.getUserVisibleHint() && f.getView() != null) {
                    shown[0] = f.getView().findViewById(R.id.load_result_view);
                    shown[1] = f.getView().findViewById(R.id.rv_hot);
                    return ((LoadResultView) shown[0]).state == 3;
                }
            }
            return false;
        }, 15000));
        assertEquals(View.GONE, shown[1].getVisibility());
        assertEquals(View.VISIBLE, shown[0].getVisibility());
    }

    private RecyclerView openHot() throws Exception {
        app.start();
        app.tab("Hot").performClick();
        hot = app.shown(HotBaseFragment.class);
        tabs = (TabLayout) hot.getView().findViewById(R.id.tl_navigation);
        assertTrue(AppDriver.waitFor(() -> tabs.getTabCount() == 3, 15000));
        return currentList();
    }

    /** The list of the class tab shown, once it has videos. */
    private RecyclerView currentList() throws Exception {
        final RecyclerView[] list = new RecyclerView[1];
        assertTrue(AppDriver.waitFor(() -> {
            for (Fragment f : hot.getChildFragmentManager().getFragments()) {
                if (f.getUserVisibleHint() && f.getView() != null) {
                    list[0] = (RecyclerView) f.getView().findViewById(R.id.rv_hot);
                    return list[0].getAdapter().getItemCount() > 0 && list[0].getChildCount() > 0;
                }
            }
            return false;
        }, 15000));
        return list[0];
    }

    /** The row of the video, loading the next page when it is not on the first. */
    private static View row(RecyclerView list, String id) throws Exception {
        HotAdapter adapter = (HotAdapter) list.getAdapter();
        for (int pass = 0; pass < 2; pass++) {
            for (int i = 0; i < adapter.items.size(); i++) {
                if (id.equals(adapter.items.get(i).getId())) {
                    list.scrollToPosition(i);
                    idle();
                    return list.findViewHolderForAdapterPosition(i).itemView;
                }
            }
            int before = adapter.getItemCount();
            HomeTabTest.scrollToEnd(list);
            AppDriver.waitFor(() -> adapter.getItemCount() > before, 15000);
        }
        throw new AssertionError("no video " + id);
    }

    /** Taps the player's start button and, on mobile data, agrees to play. */
    private static void play(HotVideoPlayer player) {
        player.startButton.performClick();
        idle();
        AlertDialog mobileData = (AlertDialog) ShadowDialog.getLatestDialog();
        if (mobileData != null && mobileData.isShowing()) {
            mobileData.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
        }
    }

    private String titles() {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            out.add(String.valueOf(tabs.getTabAt(i).getText()));
        }
        return out.toString();
    }

    /** The numbers of the videos listed, sorted as text. */
    private static String numbers(RecyclerView list) {
        TreeSet<String> out = new TreeSet<>();
        for (HotBean.ListBean bean : ((HotAdapter) list.getAdapter()).items) {
            out.add(bean.getTitle().replace("Hot video ", ""));
        }
        return out.toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }
}
