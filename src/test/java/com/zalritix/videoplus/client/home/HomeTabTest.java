package com.zalritix.videoplus.client.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.zalritix.videoplus.client.AppDriver;
import com.zalritix.videoplus.client.MainActivity;
import com.zalritix.videoplus.client.core.bean.home.NavigationsBean;
import com.zalritix.videoplus.client.core.bean.play.PlayData;
import com.zalritix.videoplus.client.core.dao.NavigationDbManager;
import com.zalritix.videoplus.client.core.view.home.adapter.HomePageAapter;
import com.zalritix.videoplus.client.core.view.home.ui.HomeFragment;
import com.zalritix.videoplus.client.core.view.home.ui.HomePageFragment;
import com.zalritix.videoplus.client.core.view.home.ui.HotFragment;
import com.zalritix.videoplus.client.core.view.load.WebViewActivity;
import com.zalritix.videoplus.client.core.view.order.ui.ProductOrderCpActivity;
import com.zalritix.videoplus.client.core.view.play.ui.PlayDetailActivity;
import com.zalritix.videoplus.client.core.view.vod.ui.VodProgramActivity;
import com.zalritix.videoplus.client.hlj.R;
import com.zalritix.videoplus.client.widget.CustomBanner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The Home tab: the server's navigation tabs, their pages of modules, and where a tap goes. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {
    private final HomeApp app = new HomeApp();

    @After
    public void tearDown() {
        app.close();
    }

    @Test
    public void homeShowsTheServerTabsKeptInTheDatabase() throws Exception {
        app.start();
        HomeFragment home = app.shown(HomeFragment.class);
        TabLayout tabs = (TabLayout) home.getView().findViewById(R.id.tl_navigation);
        assertTrue(AppDriver.waitFor(() -> tabs.getTabCount() == 5, 15000));
        // The hot entry ("有料") is moved to the second place and shows the hot videos of all classes.
        assertEquals("[Featured, 有料, Movies, Series, Kids]", titles(tabs));
        List<String> saved = new ArrayList<>();
        for (NavigationsBean bean : NavigationDbManager.getInstance().getAllNavigations()) {
            saved.add(bean.getNavigateId() + (bean.getHide() ? " hidden" : ""));
        }
        assertEquals("[101, 102, 103, 104, 105]", saved.toString());
        tabs.getTabAt(1).select();
        HotFragment hot = page(home, HotFragment.class);
        RecyclerView list = (RecyclerView) hot.getView().findViewById(R.id.rv_hot);
        assertTrue(AppDriver.waitFor(() -> list.getAdapter().getItemCount() == 5, 15000));
    }

    @Test
    public void theBannerTurnsItsImagesAndATapOpensTheOneShown() throws Exception {
        app.start();
        HomeFragment home = app.shown(HomeFragment.class);
        HomePageFragment featured = page(home, HomePageFragment.class);
        RecyclerView rows = (RecyclerView) featured.getView().findViewById(R.id.recyclerView);
        assertTrue(AppDriver.waitFor(() -> rows.getChildCount() > 0, 15000));
        CustomBanner banner = (CustomBanner) row(rows, 0).findViewById(R.id.banner);
        ViewPager pager = (ViewPager) banner.getChildAt(0);
        int first = pager.getCurrentItem();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4100));
        assertEquals(first + 1, pager.getCurrentItem());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // A frame is drawn, which moves the pages (Robolectric draws none by itself).
        banner.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(
                banner.getWidth(), banner.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)));
        long t = SystemClock.uptimeMillis();
        float x = banner.getWidth() / 2f;
        float y = banner.getHeight() / 2f;
        banner.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        banner.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        assertEquals("ps10102", ((PlayData) next(PlayDetailActivity.class).getSerializableExtra("PlayData")).getProgramSetId());
    }

    @Test
    public void aStartWithACategoryIdOpensItsTab() throws Exception {
        app.start();
        // MainActivity is singleTask: a second start hands the running one the new intent.
        app.newIntent(new Intent(app.main, MainActivity.class).putExtra("tab", "tab_index").putExtra("cid", "103"));
        HomeFragment home = app.shown(HomeFragment.class);
        assertTrue(AppDriver.waitFor(() -> home.pagerAdapter.currentFragment instanceof HomePageFragment
                && "103".equals(((HomePageFragment) home.pagerAdapter.currentFragment).tabId), 30000));
        assertEquals(3, ((TabLayout) home.getView().findViewById(R.id.tl_navigation)).getSelectedTabPosition());
    }

    @Test
    public void withTheServerDownTheTabsComeFromTheLastAnswerKept() throws Exception {
        app.start();
        HomeFragment home = app.shown(HomeFragment.class);
        TabLayout tabs = (TabLayout) home.getView().findViewById(R.id.tl_navigation);
        assertTrue(AppDriver.waitFor(() -> tabs.getTabCount() == 5, 15000));
        app.server.stop();
        NavigationDbManager.getInstance().dao.deleteAll();
        // Leaving the category screen loads the tabs again: the HTTP cache answers for the server.
        home.getView().findViewById(R.id.iv_category).performClick();
        app.next(5000).onBackPressed();
        assertTrue(AppDriver.waitFor(() -> tabs.getTabCount() == 5, 15000));
        assertEquals("[Featured, 有料, Movies, Series, Kids]", titles(tabs));
    }

    @Test
    public void aPageLoadsItsModulesPageByPage() throws Exception {
        RecyclerView rows = openMovies();
        HomePageAapter adapter = (HomePageAapter) rows.getAdapter();
        assertEquals(3, adapter.getItemCount());
        // Scrolling to the end loads the next page until the server has no more (10 modules, 3 a page).
        for (int expected : new int[] {6, 9, 10}) {
            scrollToEnd(rows);
            assertTrue("rows " + adapter.getItemCount(), AppDriver.waitFor(() -> adapter.getItemCount() == expected, 15000));
        }
        scrollToEnd(rows);
        assertEquals(10, adapter.getItemCount());
        List<String> types = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            types.add(adapter.items.get(i).getType() + ":" + adapter.getItemViewType(i));
        }
        assertEquals("[banner:0, third:1, category:2, ad:4, vf:6, hf:8, topic:7, bl:10, vl:9, list:3]", types.toString());
        // the ad's image is laid out with a height, so it shows
        assertTrue(row(rows, 3).findViewById(R.id.ad_iv).getHeight() > 0);
    }

    @Test
    public void tapsOpenPlayWebOrderAndCategoryScreens() throws Exception {
        RecyclerView rows = openMovies();
        GridView third = (GridView) row(rows, 1).findViewById(R.id.third_grid_view);
        tapGrid(third, 0);
        Intent play = next(PlayDetailActivity.class);
        assertEquals("ps10211", ((PlayData) play.getSerializableExtra("PlayData")).getProgramSetId());
        assertEquals("vod", ((PlayData) play.getSerializableExtra("PlayData")).getVideoType());
        tapGrid(third, 1);
        String news = next(WebViewActivity.class).getStringExtra("actionUrl");
        assertEquals(app.server.getBaseUrl() + "static/news.html", news);
        assertTrue(new String(AppDriver.fetch(news), "UTF-8").contains("<h1>Movie news</h1>"));
        tapGrid(third, 2);
        PlayData live = (PlayData) next(PlayDetailActivity.class).getSerializableExtra("PlayData");
        assertEquals("live ch002", live.getVideoType() + " " + live.getUuid());
        tapGrid(third, 3);
        assertEquals("ps10214", next(ProductOrderCpActivity.class).getStringExtra("ProgramSetId"));
        // The "more" of a module of action "category" opens that category's programs.
        row(rows, 2).findViewById(R.id.rl_more).performClick();
        Intent more = next(VodProgramActivity.class);
        assertEquals("cat10203 Movie of the week", more.getStringExtra("subcatgId") + " " + more.getStringExtra("catgName"));
        // A module of action "web" opens its address as "more"; one of action "none" offers no "more".
        loadAll(rows);
        row(rows, 4).findViewById(R.id.more_text).performClick();
        String posters = next(WebViewActivity.class).getStringExtra("actionUrl");
        assertEquals(app.server.getBaseUrl() + "static/posters.html", posters);
        assertTrue(new String(AppDriver.fetch(posters), "UTF-8").contains("<h1>Movie posters</h1>"));
        assertEquals(View.GONE, row(rows, 5).findViewById(R.id.more_text).getVisibility());
    }

    @Test
    public void refreshOfAGridShowsItsNextItemsAndTapsFollowThem() throws Exception {
        RecyclerView rows = openMovies();
        loadAll(rows);
        // The last module: 6 items, 4 at a time, with a refresh button.
        View module = row(rows, 9);
        GridView grid = (GridView) module.findViewById(R.id.list_grid_view);
        assertEquals("Movie 91,Movie 92,Movie 93,Movie 94", gridTitles(grid));
        module.findViewById(R.id.rl_refresh).performClick();
        idle();
        assertEquals("Movie 95,Movie 96", gridTitles(grid));
        grid.getChildAt(1).findViewById(R.id.rl_movie).performClick();
        assertEquals("ps10296", ((PlayData) next(PlayDetailActivity.class).getSerializableExtra("PlayData")).getProgramSetId());
        module.findViewById(R.id.rl_refresh).performClick();
        idle();
        assertEquals("Movie 91,Movie 92,Movie 93,Movie 94", gridTitles(grid));
    }

    private RecyclerView openMovies() throws Exception {
        app.start();
        HomeFragment home = app.shown(HomeFragment.class);
        TabLayout tabs = (TabLayout) home.getView().findViewById(R.id.tl_navigation);
        assertTrue(AppDriver.waitFor(() -> tabs.getTabCount() == 5, 15000));
        tabs.getTabAt(2).select();
        HomePageFragment page = page(home, HomePageFragment.class);
        assertEquals("102", page.tabId);
        RecyclerView rows = (RecyclerView) page.getView().findViewById(R.id.recyclerView);
        assertTrue(AppDriver.waitFor(() -> rows.getAdapter().getItemCount() > 0 && rows.getChildCount() > 0, 15000));
        return rows;
    }

    /** Scrolls to the end until all 10 modules of the Movies tab are there. */
    private static void loadAll(RecyclerView rows) throws Exception {
        for (int i = 0; i < 5 && rows.getAdapter().getItemCount() < 10; i++) {
            scrollToEnd(rows);
            int before = rows.getAdapter().getItemCount();
            AppDriver.waitFor(() -> rows.getAdapter().getItemCount() > before, 15000);
        }
        assertEquals(10, rows.getAdapter().getItemCount());
    }

    /** The page the Home pager shows, once it is of the class. */
    private static <T> T page(HomeFragment home, Class<T> cls) throws Exception {
        assertTrue(AppDriver.waitFor(() -> cls.isInstance(home.pagerAdapter.currentFragment), 15000));
        return cls.cast(home.pagerAdapter.currentFragment);
    }

    private static String titles(TabLayout tabs) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            out.add(String.valueOf(tabs.getTabAt(i).getText()));
        }
        return out.toString();
    }

    /** Shows the last row and swipes the list up with a finger, and lets it settle. */
    public static void scrollToEnd(RecyclerView rows) {
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        idle();
        long t = SystemClock.uptimeMillis();
        float x = rows.getWidth() / 2f;
        float from = rows.getHeight() * 0.8f;
        float to = rows.getHeight() * 0.2f;
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
        for (int i = 1; i <= 10; i++) {
            rows.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, MotionEvent.ACTION_MOVE, x, from + (to - from) * i / 10, 0));
        }
        rows.dispatchTouchEvent(MotionEvent.obtain(t, t + 550, MotionEvent.ACTION_UP, x, to, 0));
        for (int i = 0; i < 100 && rows.getScrollState() != RecyclerView.SCROLL_STATE_IDLE; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        idle();
    }

    /** The laid-out view of the row at the position, scrolled into sight. */
    private static View row(RecyclerView rows, int position) {
        rows.scrollToPosition(position);
        idle();
        RecyclerView.ViewHolder holder = rows.findViewHolderForAdapterPosition(position);
        assertTrue("row " + position, holder != null);
        return holder.itemView;
    }

    private static void tapGrid(GridView grid, int position) {
        View item = grid.getChildAt(position);
        grid.performItemClick(item, position, grid.getItemIdAtPosition(position));
    }

    private static String gridTitles(GridView grid) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < grid.getChildCount(); i++) {
            out.append(i == 0 ? "" : ",").append(((TextView) grid.getChildAt(i).findViewById(R.id.tv_title)).getText());
        }
        return out.toString();
    }

    private static Intent next(Class<?> cls) throws Exception {
        Intent intent = HomeApp.nextIntent(5000);
        assertTrue("nothing started, expected " + cls.getSimpleName(), intent != null);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }
}
