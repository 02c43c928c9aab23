package com.zalritix.videoplus.client.watchlist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalritix.videoplus.client.AppDriver;
import com.zalritix.videoplus.client.MainActivity;
import com.zalritix.videoplus.client.core.bean.play.PlayData;
import com.zalritix.videoplus.client.core.dao.UserInfoDbManager;
import com.zalritix.videoplus.client.core.retrofit.RetrofitClient;
import com.zalritix.videoplus.client.core.view.load.LoadWindowActivity;
import com.zalritix.videoplus.client.core.view.play.ui.PlayDetailActivity;
import com.zalritix.videoplus.client.core.view.watchlist.ui.CheckFavoriteActivity;
import com.zalritix.videoplus.client.hlj.R;
import com.zalritix.videoplus.client.widget.LoadResultView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;
import stubserver.StubState;

/**
 * The watch list tab from the app's start: the Today, Recommended and Friends pages, each listing what
 * the server works out from the user's interests and the users' watch history, and a tap on a row
 * opening the play screen.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchListTest {
    private StubServer server;
    private final List<ActivityController<?>> controllers = new ArrayList<>();
    private Activity main;

    @After
    public void tearDown() {
        for (int i = controllers.size() - 1; i >= 0; i--) {
            try {
                controllers.get(i).pause().stop().destroy();
            } catch (RuntimeException e) {
                // already finished
            }
        }
        if (server != null) {
            server.stop();
        }
    }

    /**
     * Starts the app from the launcher to the main screen as a new process would (the API client,
     * which keeps the first server's addresses, is dropped); returns the current user's uid.
     */
    private String startApp() throws Exception {
        Field client = RetrofitClient.class.getDeclaredField("instance");
        client.setAccessible(true);
        client.set(null, null);
        server = StubServer.start(0);
        AppDriver.setBootUrl(server.getBootUrl());
        AppDriver.bindServices();
        launch(new Intent(RuntimeEnvironment.getApplication(), LoadWindowActivity.class));
        launch(nextIntent(30000));
        main = launch(nextIntent(30000));
        assertTrue(String.valueOf(main), main instanceof MainActivity);
        final LinearLayout bottom = (LinearLayout) main.findViewById(R.id.mainBottom);
        assertTrue(AppDriver.waitFor(() -> bottom.getChildCount() > 3, 15000));
        return String.valueOf(UserInfoDbManager.getInstance().getCurrentUid());
    }

    private Activity launch(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    /** Runs the main looper until the app starts an activity; its intent. */
    private static Intent nextIntent(long timeoutMs) throws Exception {
        final Intent[] next = new Intent[1];
        AppDriver.waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, timeoutMs);
        assertTrue("no activity started", next[0] != null);
        return next[0];
    }

    private void openWatchListTab() {
        LinearLayout bottom = (LinearLayout) main.findViewById(R.id.mainBottom);
        assertEquals("Watch list", ((TextView) bottom.getChildAt(3).findViewById(R.id.iv_text)).getText().toString());
        bottom.getChildAt(3).performClick();
    }

    /** Waits until the main screen shows the view. */
    @SuppressWarnings("unchecked")
    private <T extends View> T view(final int id) throws Exception {
        assertTrue(AppDriver.waitFor(() -> main.findViewById(id) != null, 10000));
        return (T) main.findViewById(id);
    }

    /** Waits until the list shows n rows and returns their names. */
    private static String names(final RecyclerView list, final int n) throws Exception {
        assertTrue(AppDriver.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == n
                && list.getChildCount() > 0, 10000));
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.append(i == 0 ? "" : ",").append(((TextView) list.getChildAt(i).findViewById(R.id.tv_watchlist_name)).getText());
        }
        return out.toString();
    }

    /** The VOD catalogue the server works from. */
    private static List<JsonObject> series() throws Exception {
        List<JsonObject> out = new ArrayList<>();
        String text = new String(Files.readAllBytes(Paths.get("stubs/stubserver/data/vod.json")), StandardCharsets.UTF_8);
        for (JsonElement e : new JsonParser().parse(text).getAsJsonObject().getAsJsonArray("programSeries")) {
            out.add(e.getAsJsonObject());
        }
        // Most watched first, as the server lists them.
        Collections.sort(out, (a, b) -> Integer.compare(b.get("hot").getAsInt(), a.get("hot").getAsInt()));
        return out;
    }

    /** Names of the catalogue series of the class, most watched first. */
    private static String catalogue(String programClass) throws Exception {
        StringBuilder out = new StringBuilder();
        for (JsonObject ps : series()) {
            if (programClass.equals(ps.get("programClass").getAsString())) {
                out.append(out.length() == 0 ? "" : ",").append(ps.get("name").getAsString());
            }
        }
        return out.toString();
    }

    private static String catalogueId(String name) throws Exception {
        for (JsonObject ps : series()) {
            if (name.equals(ps.get("name").getAsString())) {
                return ps.get("id").getAsString();
            }
        }
        return null;
    }

    private static PlayData nextPlay() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PlayDetailActivity.class.getName(), next.getComponent().getClassName());
        return (PlayData) next.getSerializableExtra("PlayData");
    }

    @Test
    public void todayListsPickedInterestsAndOpensPlay() throws Exception {
        startApp();
        openWatchListTab();
        final LoadResultView load = view(R.id.fg_watchlist_today_load);
        assertTrue(AppDriver.waitFor(() -> load.state == 2, 10000));
        main.findViewById(R.id.fg_watchlist_today_selectfav).performClick();
        final Activity pick = launch(nextIntent(5000));
        assertTrue(String.valueOf(pick), pick instanceof CheckFavoriteActivity);
        final ViewGroup tags = (ViewGroup) pick.findViewById(R.id.flowl_types);
        assertTrue(AppDriver.waitFor(() -> tags.getChildCount() > 0, 10000));
        for (int i = 0; i < tags.getChildCount(); i++) {
            if ("Nature".contentEquals(((TextView) tags.getChildAt(i)).getText())) {
                tags.getChildAt(i).performClick();
            }
        }
        pick.findViewById(R.id.btn_confirm).performClick();
        assertTrue(AppDriver.waitFor(pick::isFinishing, 10000));
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The list reloads on the app's event 1021 and shows the series of the picked class.
        RecyclerView list = view(R.id.fg_watchlist_today_rv);
        assertEquals(catalogue("Nature"), names(list, catalogue("Nature").split(",").length));
        assertEquals(4, load.state);
        list.getChildAt(1).performClick();
        PlayData play = nextPlay();
        assertEquals("vod", play.getVideoType());
        assertEquals(catalogueId(catalogue("Nature").split(",")[1]), play.getProgramSetId());
    }

    @Test
    public void deletingTheLastTodayItemLeavesTheEmptyView() throws Exception {
        String uid = startApp();
        server.getState().addInterests(uid, Arrays.asList("History"));
        openWatchListTab();
        final RecyclerView list = view(R.id.fg_watchlist_today_rv);
        final LoadResultView load = view(R.id.fg_watchlist_today_load);
        String names = names(list, catalogue("History").split(",").length);
        for (int left = list.getAdapter().getItemCount() - 1; left >= 0; left--) {
            final int n = left;
            list.getChildAt(0).findViewById(R.id.tv_watchlist_delete).performClick();
            assertTrue(AppDriver.waitFor(() -> list.getAdapter().getItemCount() == n, 10000));
        }
        assertTrue(AppDriver.waitFor(() -> load.state == 2 && load.getVisibility() == View.VISIBLE, 5000));
        assertEquals(names.split(",").length, server.getState().personal(uid).deleted.size());
        assertEquals(catalogue("History"), names);
    }

    /** Clicks the watch list's page tab (0 Today, 1 Recommended, 2 Friends). */
    private void openPage(int index) throws Exception {
        TabLayout tabs = view(R.id.fragment_watchlist_tablayout);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(index).performClick();
    }

    /** Stores a watch of the object in the user's history, as the play screen does. */
    private void watched(String uid, String businessType, String objectId, String objectName, long startTime, long dateline) {
        StubState.Watch w = new StubState.Watch();
        w.businessType = businessType;
        w.objectId = objectId;
        w.objectName = objectName;
        w.startTime = startTime;
        w.endTime = startTime + 1800;
        w.dateline = dateline;
        server.getState().saveWatch(false, uid, w);
    }

    @Test
    public void recommendPutsInterestAndWatchedClassesFirstAndOpensPlay() throws Exception {
        String uid = startApp();
        server.getState().addInterests(uid, Arrays.asList("Crime"));
        String[] nature = catalogue("Nature").split(",");
        watched(uid, "", catalogueId(nature[0]), nature[0], 0, 1000);
        openWatchListTab();
        openPage(1);
        RecyclerView list = view(R.id.fg_watchlist_recommend_rv);
        // Not the series watched; the interest class first, then the class watched, each most watched first.
        String expected = catalogue("Crime") + "," + nature[1] + "," + nature[2];
        assertTrue(names(list, series().size() - 1).startsWith(expected));
        list.getChildAt(0).performClick();
        PlayData play = nextPlay();
        assertEquals("vod", play.getVideoType());
        assertEquals(catalogueId(catalogue("Crime").split(",")[0]), play.getProgramSetId());
    }

    @Test
    public void friendsListsWhatOtherUsersWatchAndOpensPlay() throws Exception {
        String uid = startApp();
        StubState state = server.getState();
        String a = String.valueOf(state.anonymousLogin("device-a", "MOBILE", "d").uid);
        String b = String.valueOf(state.anonymousLogin("device-b", "MOBILE", "d").uid);
        String[] drama = catalogue("Drama").split(",");
        long start = 1500000000L;
        watched(a, "", catalogueId(drama[0]), drama[0], 0, 1000);
        watched(a, "livereplay", "ch002", "Movie Channel", start, 3000);
        watched(b, "", catalogueId(drama[0]), drama[0], 0, 2000);
        watched(uid, "", catalogueId(drama[1]), drama[1], 0, 4000);
        openWatchListTab();
        openPage(2);
        RecyclerView list = view(R.id.fg_watchlist_friend_rv);
        // Watched by most others first; the user's own history is not listed.
        assertEquals(drama[0] + ",Movie Channel", names(list, 2));
        list.getChildAt(1).performClick();
        PlayData play = nextPlay();
        assertEquals("replay", play.getVideoType());
        assertEquals("ch002", play.getUuid());
        assertEquals(start, play.getStartTime());
    }

    @Test
    public void unreachableServerShowsTheRetryViewOnEachPage() throws Exception {
        startApp();
        server.stop();
        openWatchListTab();
        for (int id : new int[] {R.id.fg_watchlist_today_load, R.id.fg_watchlist_recommend_load, R.id.fg_watchlist_friend_load}) {
            final LoadResultView load = view(id);
            assertTrue(AppDriver.waitFor(() -> load.state == 3, 10000));
        }
    }
}
