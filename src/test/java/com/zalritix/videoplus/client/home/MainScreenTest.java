package com.zalritix.videoplus.client.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalritix.videoplus.client.AppDriver;
import com.zalritix.videoplus.client.MainActivity;
import com.zalritix.videoplus.client.core.view.home.ui.HomeFragment;
import com.zalritix.videoplus.client.core.view.home.ui.HotBaseFragment;
import com.zalritix.videoplus.client.core.view.home.ui.WebViewFragment;
import com.zalritix.videoplus.client.core.view.live.ui.LiveFragment;
import com.zalritix.videoplus.client.core.view.person.ui.PersonFragment;
import com.zalritix.videoplus.client.core.view.vod.ui.VodFragment;
import com.zalritix.videoplus.client.core.view.watchlist.ui.WatchListFragment;
import com.zalritix.videoplus.client.hlj.R;
import com.zalritix.videoplus.client.message.MessageEvent2;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The main screen: the server's bottom tabs, each with its page, the message dot and leaving. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private final HomeApp app = new HomeApp();

    @After
    public void tearDown() {
        app.close();
    }

    @Test
    public void eachBottomTabOpensItsPage() throws Exception {
        app.start();
        assertEquals(7, app.bottom().getChildCount());
        Object[][] tabs = {{"Live", LiveFragment.class}, {"Movies", VodFragment.class},
                {"Watch list", WatchListFragment.class}, {"Hot", HotBaseFragment.class},
                {"Me", PersonFragment.class}, {"Web", WebViewFragment.class}, {"Home", HomeFragment.class}};
        Fragment before = app.shown(HomeFragment.class);
        for (Object[] tab : tabs) {
            app.tab((String) tab[0]).performClick();
            @SuppressWarnings("unchecked")
            Fragment page = app.shown((Class<Fragment>) tab[1]);
            assertTrue(tab[0] + " hides the page before", before == page || before.isHidden());
            before = page;
        }
        // The custom tab shows the page of its address; Home shows the page it had, not a new one.
        assertEquals(app.server.getBaseUrl() + "static/custom.html",
                org.robolectric.Shadows.shadowOf((android.webkit.WebView) findWebView(app.main.findViewById(R.id.content)))
                        .getLastLoadedUrl());
        assertEquals(1, count(HomeFragment.class));
    }

    @Test
    public void messageDotAndEventsOfTheMainScreen() throws Exception {
        app.start();
        View dot = app.tab("Me").findViewById(R.id.newMsgTip_img);
        EventBus.getDefault().post(new MessageEvent2(1004));
        assertEquals(View.VISIBLE, dot.getVisibility());
        EventBus.getDefault().post(new MessageEvent2(1005));
        assertEquals(View.GONE, dot.getVisibility());
        // 2000: the remote icon turns while the TV connection is made; 6009: it failed, the icon is back.
        android.widget.ImageView remote = (android.widget.ImageView) app.main.findViewById(R.id.iv_remote);
        EventBus.getDefault().post(new MessageEvent2(2000));
        assertTrue(remote.getBackground() instanceof android.graphics.drawable.AnimationDrawable);
        EventBus.getDefault().post(new MessageEvent2(6009));
        assertEquals(R.drawable.icon_connect, org.robolectric.Shadows.shadowOf(remote.getDrawable()).getCreatedFromResId());
        assertEquals(null, remote.getBackground());
        // 1020 goes to the hot videos tab.
        EventBus.getDefault().post(new MessageEvent2(1020));
        app.shown(HotBaseFragment.class);
        assertEquals(app.main.getResources().getColor(R.color.textColorPrimary),
                ((TextView) app.tab("Hot").findViewById(R.id.iv_text)).getCurrentTextColor());
    }

    @Test
    public void backTwiceLeavesTheApp() throws Exception {
        MainActivity main = app.start();
        main.onBackPressed();
        assertFalse(main.isFinishing());
        assertEquals(main.getString(R.string.toast_exit_app_press_more), ShadowToast.getTextOfLatestToast());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void tabsComeFromTheSavedCopyWhenTheServerFails() throws Exception {
        app.start();
        app.server.stop();
        MainActivity again = app.launch(MainActivity.class, new Intent());
        final LinearLayout bottom = (LinearLayout) again.findViewById(R.id.mainBottom);
        assertTrue(AppDriver.waitFor(() -> bottom.getChildCount() == 7, 15000));
        assertEquals("Hot", ((TextView) bottom.getChildAt(4).findViewById(R.id.iv_text)).getText().toString());
    }

    private int count(Class<?> cls) {
        int n = 0;
        for (Fragment f : app.main.getSupportFragmentManager().getFragments()) {
            n += cls.isInstance(f) ? 1 : 0;
        }
        return n;
    }

    private static View findWebView(View view) {
        if (view instanceof android.webkit.WebView) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findWebView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
