package com.zalritix.videoplus.client.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.DragEvent;
import android.view.View;
import android.widget.TextView;

import com.zalritix.videoplus.client.AppDriver;
import com.zalritix.videoplus.client.core.bean.home.NavigationsBean;
import com.zalritix.videoplus.client.core.dao.NavigationDbManager;
import com.zalritix.videoplus.client.core.view.home.ui.CategoryActivity;
import com.zalritix.videoplus.client.core.view.home.ui.HomeFragment;
import com.zalritix.videoplus.client.hlj.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.DragEventBuilder;

import java.util.ArrayList;
import java.util.List;

/** The category screen: hide, show and reorder the Home tabs; Home shows them so on return. */
@RunWith(RobolectricTestRunner.class)
public class CategoryTest {
    private final HomeApp app = new HomeApp();

    @After
    public void tearDown() {
        app.close();
    }

    @Test
    public void hiddenAndMovedTabsAreKeptAndShownOnHome() throws Exception {
        app.start();
        HomeFragment home = app.shown(HomeFragment.class);
        TabLayout tabs = (TabLayout) home.getView().findViewById(R.id.tl_navigation);
        assertTrue(AppDriver.waitFor(() -> tabs.getTabCount() == 5, 15000));

        CategoryActivity category = openCategory(home);
        RecyclerView shown = (RecyclerView) category.findViewById(R.id.rv_all);
        RecyclerView hidden = (RecyclerView) category.findViewById(R.id.rv_hide);
        View none = category.findViewById(R.id.tv_none);
        assertEquals("Featured,有料,Movies,Series,Kids|", names(shown) + "|" + names(hidden));
        assertEquals(View.VISIBLE, none.getVisibility());

        // In edit mode a tap hides a tab.
        category.findViewById(R.id.toolbar_title_layout_left_tv).performClick();
        idle();
        shown.getChildAt(3).performClick();
        idle();
        assertEquals("Featured,有料,Movies,Kids|Series", names(shown) + "|" + names(hidden));
        assertEquals(View.GONE, none.getVisibility());
        assertTrue(NavigationDbManager.getInstance().getNavigationByNavigateId("103").getHide());

        // Dragging "Kids" over the first tab moves it there.
        View kids = shown.getChildAt(3);
        press(shown, kids, MotionEvent.ACTION_DOWN);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        press(shown, kids, MotionEvent.ACTION_CANCEL);
        Object dragged = new com.zalritix.videoplus.client.core.view.home.ui.drag.DragItemData(
                NavigationDbManager.getInstance().getNavigationByNavigateId("104"), 104);
        View first = shown.getChildAt(0);
        drag(shown, DragEvent.ACTION_DRAG_STARTED, kids, dragged);
        drag(shown, DragEvent.ACTION_DRAG_LOCATION, first, dragged);
        drag(shown, DragEvent.ACTION_DROP, first, dragged);
        idle();
        assertEquals("Kids,Featured,有料,Movies", names(shown));

        // Leaving saves the order and Home rebuilds its tabs from it (the hot entry stays second).
        category.onBackPressed();
        assertTrue(AppDriver.waitFor(() -> "[Kids, 有料, Featured, Movies]".equals(titles(tabs)), 15000));

        // A tap on a hidden tab shows it again, last; with none hidden the hint is back.
        category = openCategory(home);
        shown = (RecyclerView) category.findViewById(R.id.rv_all);
        hidden = (RecyclerView) category.findViewById(R.id.rv_hide);
        assertEquals("Kids,有料,Featured,Movies|Series", names(shown) + "|" + names(hidden));
        hidden.getChildAt(0).performClick();
        idle();
        assertEquals("Kids,有料,Featured,Movies,Series|", names(shown) + "|" + names(hidden));
        assertEquals(View.VISIBLE, category.findViewById(R.id.tv_none).getVisibility());
        category.onBackPressed();
        assertTrue(AppDriver.waitFor(() -> "[Kids, 有料, Featured, Movies, Series]".equals(titles(tabs)), 15000));
        List<String> saved = new ArrayList<>();
        for (NavigationsBean bean : NavigationDbManager.getInstance().loadHiddenNavigations()) {
            saved.add(bean.getName());
        }
        assertEquals("[]", saved.toString());
    }

    private CategoryActivity openCategory(HomeFragment home) throws Exception {
        home.getView().findViewById(R.id.iv_category).performClick();
        CategoryActivity category = (CategoryActivity) app.next(5000);
        idle();
        return category;
    }

    /** The system's drag event at the middle of the view, delivered to the list. */
    private static void drag(RecyclerView list, int action, View at, Object localState) {
        list.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(action)
                .setX(at.getLeft() + at.getWidth() / 2f).setY(at.getTop() + at.getHeight() / 2f)
                .setLocalState(localState).build());
    }

    private static void press(RecyclerView list, View at, int action) {
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, action,
                at.getLeft() + at.getWidth() / 2f, at.getTop() + at.getHeight() / 2f, 0));
    }

    private static String names(RecyclerView list) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.append(i == 0 ? "" : ",").append(((TextView) list.getChildAt(i).findViewById(R.id.tv_category_name)).getText());
        }
        return out.toString();
    }

    private static String titles(TabLayout tabs) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            out.add(String.valueOf(tabs.getTabAt(i).getText()));
        }
        return out.toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
    }
}
