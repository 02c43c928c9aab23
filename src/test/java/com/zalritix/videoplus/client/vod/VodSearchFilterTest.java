package com.zalritix.videoplus.client.vod;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalritix.videoplus.client.AppDriver;
import com.zalritix.videoplus.client.MainActivity;
import com.zalritix.videoplus.client.core.bean.play.PlayData;
import com.zalritix.videoplus.client.core.dao.SearchHistoryDbManager;
import com.zalritix.videoplus.client.core.view.load.LoadWindowActivity;
import com.zalritix.videoplus.client.core.view.play.ui.PlayDetailActivity;
import com.zalritix.videoplus.client.core.view.vod.ui.FilterSortActivity;
import com.zalritix.videoplus.client.core.view.vod.ui.FilterSortResultActivity;
import com.zalritix.videoplus.client.core.view.vod.ui.SearchActivity;
import com.zalritix.videoplus.client.core.view.vod.ui.VodProgramActivity;
import com.zalritix.videoplus.client.hlj.R;
import com.zalritix.videoplus.client.push.MessageBean;
import com.zalritix.videoplus.client.widget.LoadResultView;

import org.greenrobot.eventbus.EventBus;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/**
 * The VOD tab, search and filter, each reached from the main screen as a user does; the stand-in
 * server's catalogue (stubserver/data/vod.json) is what they show.
 */
@RunWith(RobolectricTestRunner.class)
public class VodSearchFilterTest {
    private static final long WAIT = 15000;
    /**
     * One server for the class: the app keeps its services (and their addresses) in statics, which
     * outlive a test.
     */
    private static StubServer server;
    private final AppDriver app = new AppDriver();

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private MainActivity startMain() throws Exception {
        AppDriver.setBootUrl(server.getBootUrl());
        AppDriver.bindServices();
        app.launch(LoadWindowActivity.class, new Intent());
        app.follow(WAIT);
        Activity main = app.follow(WAIT);
        assertTrue(String.valueOf(main), main instanceof MainActivity);
        final LinearLayout bottom = (LinearLayout) main.findViewById(R.id.mainBottom);
        assertTrue(AppDriver.waitFor(() -> bottom.getChildCount() > 0, WAIT));
        return (MainActivity) main;
    }

    /** Clicks the bottom tab with this name; its fragment. */
    private static View openTab(MainActivity main, String name, String tabbarId) throws Exception {
        LinearLayout bottom = (LinearLayout) main.findViewById(R.id.mainBottom);
        for (int i = 0; i < bottom.getChildCount(); i++) {
            if (name.equals(((TextView) bottom.getChildAt(i).findViewById(R.id.iv_text)).getText().toString())) {
                bottom.getChildAt(i).performClick();
            }
        }
        final String tag = "mainFragment_" + tabbarId;
        assertTrue(AppDriver.waitFor(() -> {
            Fragment f = main.getSupportFragmentManager().findFragmentByTag(tag);
            return f != null && f.getView() != null;
        }, WAIT));
        return main.getSupportFragmentManager().findFragmentByTag(tag).getView();
    }

    private static boolean waitCount(final RecyclerView rv, final int count) throws Exception {
        return AppDriver.waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == count, WAIT);
    }

    private static View cell(RecyclerView rv, int position) {
        rv.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The play screen the app asked for: its PlayData. */
    private static PlayData playRequested() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(PlayDetailActivity.class.getName(), next.getComponent().getClassName());
        return (PlayData) next.getSerializableExtra("PlayData");
    }

    private static TextView child(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (text.equals(((TextView) group.getChildAt(i)).getText().toString())) {
                return (TextView) group.getChildAt(i);
            }
        }
        throw new AssertionError("no " + text);
    }

    @Test
    public void vodTabListsCategoriesAndPagesTheSeriesOfOne() throws Exception {
        MainActivity main = startMain();
        View vod = openTab(main, "Movies", "3");
        final ListView categories = (ListView) vod.findViewById(R.id.lv_vod_category);
        assertTrue(AppDriver.waitFor(() -> categories.getAdapter().getCount() == 4, WAIT));
        assertEquals("Movies", categories.getAdapter().getItem(0));
        categories.performItemClick(null, 0, 0);
        Activity program = app.follow(WAIT);
        assertTrue(String.valueOf(program), program instanceof VodProgramActivity);
        RecyclerView rv = (RecyclerView) program.findViewById(R.id.rv_vod_program);
        assertTrue(waitCount(rv, 18));
        AppDriver.scrollToEnd(rv);
        assertTrue(waitCount(rv, 22));
        cell(rv, 0).performClick();
        PlayData play = playRequested();
        assertEquals("vod", play.getVideoType());
        assertEquals("vps001", play.getProgramSetId());
    }

    @Test
    public void searchShowsHotWordsSavesHistoryAndOpensTheResult() throws Exception {
        MainActivity main = startMain();
        openTab(main, "Movies", "3").findViewById(R.id.iv_search).performClick();
        final SearchActivity search = (SearchActivity) app.follow(WAIT);
        final ViewGroup tags = (ViewGroup) search.findViewById(R.id.hottags_flowlayout);
        assertTrue(AppDriver.waitFor(() -> tags.getChildCount() > 0, WAIT));
        child(tags, "Dragon");
        EditText keyword = (EditText) search.findViewById(R.id.et_search_keyword);
        final RecyclerView results = (RecyclerView) search.findViewById(R.id.rv_search_result);

        // An empty term is not searched and not kept.
        long kept = SearchHistoryDbManager.getInstance().searchHistoryDao.count();
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, results.getVisibility());
        assertEquals(kept, SearchHistoryDbManager.getInstance().searchHistoryDao.count());

        keyword.setText("silk");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(AppDriver.waitFor(() -> results.getVisibility() == View.VISIBLE, WAIT));
        assertEquals(1, results.getAdapter().getItemCount());
        assertEquals("Silk Road Journey", ((TextView) cell(results, 0).findViewById(R.id.layout_searchresult_item_tv_title)).getText().toString());
        assertNotNull(SearchHistoryDbManager.getInstance().searchHistoryDao.load("silk"));
        cell(results, 0).findViewById(R.id.layout_searchresult_item_content).performClick();
        assertEquals("vps047", playRequested().getProgramSetId());
    }

    /** The history entries shown (rows are rebuilt on each change, so they are looked up afresh). */
    private static ViewGroup history(Activity search) {
        ViewGroup history = (ViewGroup) search.findViewById(R.id.search_history_ll);
        return history.isShown() ? history : null;
    }

    private static String historyEntry(Activity search, int index) {
        return ((TextView) history(search).getChildAt(index).findViewById(R.id.layout_serach_history_item_keyword_tv)).getText().toString();
    }

    private static void deleteFirstHistoryEntry(Activity search) {
        history(search).getChildAt(0).findViewById(R.id.delete_history_item_iv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void searchWithoutMatchShowsNoResultAndHistoryEntriesCanBeDeleted() throws Exception {
        MainActivity main = startMain();
        openTab(main, "Movies", "3").findViewById(R.id.iv_search).performClick();
        final SearchActivity search = (SearchActivity) app.follow(WAIT);
        final ViewGroup tags = (ViewGroup) search.findViewById(R.id.hottags_flowlayout);
        assertTrue(AppDriver.waitFor(() -> tags.getChildCount() > 0, WAIT));
        EditText keyword = (EditText) search.findViewById(R.id.et_search_keyword);
        keyword.setText("nothing like it");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(AppDriver.waitFor(() -> search.findViewById(R.id.search_result_null_tv).isShown(), WAIT));
        // A hot word is searched with one tap, and it comes first in the history.
        child((ViewGroup) search.findViewById(R.id.hottags_flowlayout), "Panda").performClick();
        final RecyclerView results = (RecyclerView) search.findViewById(R.id.rv_search_result);
        assertTrue(AppDriver.waitFor(() -> results.getVisibility() == View.VISIBLE, WAIT));
        assertEquals("Panda", keyword.getText().toString());

        keyword.setText("");
        assertTrue(AppDriver.waitFor(() -> history(search) != null, WAIT));
        assertTrue(!search.findViewById(R.id.search_result_null_tv).isShown());
        assertEquals("Panda", historyEntry(search, 0));
        assertEquals("nothing like it", historyEntry(search, 1));
        search.findViewById(R.id.delete_history_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(history(search).getChildAt(0).findViewById(R.id.delete_history_item_iv).isShown());
        deleteFirstHistoryEntry(search);
        assertEquals("nothing like it", historyEntry(search, 0));
        // Deleting the last one hides the history and leaves delete mode.
        while (SearchHistoryDbManager.getInstance().searchHistoryDao.count() > 0) {
            deleteFirstHistoryEntry(search);
        }
        assertEquals(0, SearchHistoryDbManager.getInstance().searchHistoryDao.count());
        assertTrue(history(search) == null);
        keyword.setText("Star");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        keyword.setText("");
        assertTrue(AppDriver.waitFor(() -> history(search) != null, WAIT));
        assertTrue(!history(search).getChildAt(0).findViewById(R.id.delete_history_item_iv).isShown());
    }

    /** Chooses the option of the filter row (by its title). */
    private static void choose(RecyclerView rows, String row, String option) {
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            View item = cell(rows, i);
            if (row.equals(((TextView) item.findViewById(R.id.tv_filter_title)).getText().toString())) {
                child((ViewGroup) item.findViewById(R.id.ll_filter_values), option).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no row " + row);
    }

    private FilterSortActivity openFilter() throws Exception {
        MainActivity main = startMain();
        openTab(main, "Home", "1").findViewById(R.id.iv_right2).performClick();
        Activity filter = app.follow(WAIT);
        assertTrue(String.valueOf(filter), filter instanceof FilterSortActivity);
        final RecyclerView rows = (RecyclerView) filter.findViewById(R.id.rv_filter_sort_list);
        assertTrue(waitCount(rows, 5));
        return (FilterSortActivity) filter;
    }

    @Test
    public void filterByTypeAndSortPagesTheMatchingSeries() throws Exception {
        FilterSortActivity filter = openFilter();
        RecyclerView rows = (RecyclerView) filter.findViewById(R.id.rv_filter_sort_list);
        choose(rows, "Type", "Movie");
        choose(rows, "Sort", "Hottest");
        filter.findViewById(R.id.btn_ok).performClick();
        Activity result = app.follow(WAIT);
        assertTrue(String.valueOf(result), result instanceof FilterSortResultActivity);
        String summary = ((TextView) result.findViewById(R.id.tv_sort_key)).getText().toString();
        assertTrue(summary, summary.contains("Movie") && summary.contains("Hottest") && !summary.contains("\u5168\u90e8"));
        RecyclerView grid = (RecyclerView) result.findViewById(R.id.rv_sort_list);
        assertTrue(waitCount(grid, 15));
        // The most watched movie comes first.
        assertEquals("Golden Hunter", ((TextView) cell(grid, 0).findViewById(R.id.tv_filter_result_name)).getText().toString());
        AppDriver.scrollToEnd(grid);
        assertTrue(waitCount(grid, 22));
        cell(grid, 0).performClick();
        assertEquals("vps008", playRequested().getProgramSetId());
    }

    @Test
    public void filterWithoutMatchSaysSo() throws Exception {
        FilterSortActivity filter = openFilter();
        RecyclerView rows = (RecyclerView) filter.findViewById(R.id.rv_filter_sort_list);
        choose(rows, "Type", "Documentary");
        choose(rows, "Genre", "Action");
        filter.findViewById(R.id.btn_ok).performClick();
        Activity result = app.follow(WAIT);
        final LoadResultView load = (LoadResultView) result.findViewById(R.id.load_result_view);
        assertTrue(AppDriver.waitFor(() -> AppDriver.describe(result).contains("\u6ca1\u6709\u7b5b\u9009\u5230\u4f60\u8981\u7684\u5185\u5bb9"), WAIT));
        assertEquals(0, ((RecyclerView) result.findViewById(R.id.rv_sort_list)).getAdapter().getItemCount());
        assertEquals(2, load.state);
    }

    @Test
    public void epgPushOpensTheCategoryProgramList() throws Exception {
        startMain();
        MessageBean msg = new MessageBean();
        msg.setActionType("epg");
        msg.setActionData("{\"cid\":\"102\"}");
        EventBus.getDefault().post(msg);
        Activity program = app.follow(WAIT);
        assertTrue(String.valueOf(program), program instanceof VodProgramActivity);
        RecyclerView rv = (RecyclerView) program.findViewById(R.id.rv_vod_program);
        assertTrue(waitCount(rv, 12));
        assertEquals("City Stories", ((TextView) cell(rv, 0).findViewById(R.id.tv_filter_result_name)).getText().toString());
    }

    private static void scrollHomePages(View view) {
        if (view.getId() == R.id.recyclerView && view.isShown()) {
            ((RecyclerView) view).scrollBy(0, 100);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                scrollHomePages(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** The first shown "more" of a home row. */
    private static View moreOfAHomeRow(View view) {
        if ((view.getId() == R.id.rl_more || view.getId() == R.id.more_text) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View more = moreOfAHomeRow(((ViewGroup) view).getChildAt(i));
                if (more != null) {
                    return more;
                }
            }
        }
        return null;
    }

    @Test
    public void homeRowMoreOpensItsCategoryProgramList() throws Exception {
        MainActivity main = startMain();
        final View home = openTab(main, "Home", "1");
        final TabLayout navigation = (TabLayout) home.findViewById(R.id.tl_navigation);
        assertTrue(AppDriver.waitFor(() -> navigation.getTabCount() > 1, WAIT));
        for (int i = 0; i < navigation.getTabCount(); i++) {
            if ("Movies".equals(String.valueOf(navigation.getTabAt(i).getText()))) {
                navigation.getTabAt(i).select();
            }
        }
        // The user scrolls the page down to a row with "more".
        assertTrue(AppDriver.waitFor(() -> {
            scrollHomePages(home);
            return moreOfAHomeRow(home) != null;
        }, WAIT));
        moreOfAHomeRow(home).performClick();
        Activity program = app.follow(WAIT);
        assertTrue(String.valueOf(program), program instanceof VodProgramActivity);
        RecyclerView rv = (RecyclerView) program.findViewById(R.id.rv_vod_program);
        assertTrue(AppDriver.waitFor(() -> rv.getAdapter().getItemCount() > 0, WAIT));
        // Titled by the row, listing the row's series.
        String row = program.getIntent().getStringExtra("catgName");
        assertTrue(AppDriver.describe(program).startsWith("VodProgramActivity: [" + row + "]"));
        assertEquals("Movie 21", ((TextView) cell(rv, 0).findViewById(R.id.tv_filter_result_name)).getText().toString());
    }
}
