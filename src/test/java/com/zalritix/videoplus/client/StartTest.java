package com.zalritix.videoplus.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalritix.videoplus.client.core.dao.UserInfoDbManager;
import com.zalritix.videoplus.client.core.view.load.AdActivity;
import com.zalritix.videoplus.client.core.view.load.LoadWindowActivity;
import com.zalritix.videoplus.client.hlj.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start: the launcher boots against the server, logs in anonymously, passes the ad page
 * and shows the main screen with the server's tabs. Run with -Dserver.url=... it uses a running
 * stand-in server and prints the screens it reaches.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private final AppDriver app = new AppDriver();

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void startReachesMainScreenWithServerTabs() throws Exception {
        app.startServer();
        Activity load = app.launch(LoadWindowActivity.class, new Intent());
        System.out.println(AppDriver.describe(load));
        Activity ad = app.follow(15000);
        assertTrue(String.valueOf(ad), ad instanceof AdActivity);
        System.out.println(AppDriver.describe(ad));
        final Activity main = app.follow(15000);
        assertTrue(String.valueOf(main), main instanceof MainActivity);
        final LinearLayout bottom = (LinearLayout) main.findViewById(R.id.mainBottom);
        assertTrue(AppDriver.waitFor(() -> bottom.getChildCount() > 0, 15000));
        System.out.println(AppDriver.describe(main));
        // The anonymous login stored a user with the uid the server handed out.
        assertTrue(UserInfoDbManager.getInstance().getCurrentUid() > 0);
        assertEquals("Home", ((TextView) bottom.getChildAt(0).findViewById(R.id.iv_text)).getText().toString());
    }

    @Test
    public void failedBootShowsTheErrorAndStays() throws Exception {
        app.startServer();
        app.server.stop();
        final LoadWindowActivity load = app.launch(LoadWindowActivity.class, new Intent());
        final View error = load.findViewById(R.id.tv_error);
        assertTrue(AppDriver.waitFor(() -> error.getVisibility() == View.VISIBLE, 15000));
        System.out.println(AppDriver.describe(load));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
