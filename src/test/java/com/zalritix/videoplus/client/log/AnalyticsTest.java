package com.zalritix.videoplus.client.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zalritix.videoplus.client.AppDriver;
import com.zalritix.videoplus.client.MainActivity;
import com.zalritix.videoplus.client.core.dao.UserInfoDbManager;
import com.zalritix.videoplus.client.core.view.load.LoadWindowActivity;
import com.zalritix.videoplus.client.hadoop.ZalritixClickAgent;
import com.zalritix.videoplus.client.hadoop.greendao.DbCore;
import com.zalritix.videoplus.client.hadoop.greendao.RequestBeanDao;
import com.zalritix.videoplus.client.hlj.R;

import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.LoggerEndpoints;
import stubserver.StubServer;

/**
 * Usage analytics: the screens' events are kept in the app's "BigData.db" and posted in batches to
 * the logger host the boot answer names (5 s after the start, then every 60 s).
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
    private final AppDriver app = new AppDriver();
    private LinearLayout bottom;

    /** A new process: the app's singletons of an earlier test (clients, database sessions, the analytics agent) are dropped. */
    @Before
    public void fresh() throws Exception {
        freshProcess();
    }

    static void freshProcess() throws Exception {
        AppDriver.freshProcess();
        AppDriver.setStatic(DbCore.class, "daoMaster", null);
        AppDriver.setStatic(DbCore.class, "daoSession", null);
        ZalritixClickAgent.destroy();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void screenEventsReachTheLoggerInOneBatch() throws Exception {
        startApp();
        assertTrue(AppDriver.waitFor(() -> storedLogs() >= 1, 10000));
        long before = storedLogs();
        tab("Live").performClick();
        assertTrue(AppDriver.waitFor(() -> storedLogs() > before, 10000));

        // 5 s after the start the stored events go out in one request.
        later(6);
        assertTrue(AppDriver.waitFor(() -> app.server.getLogUploads().size() == 1, 10000));
        Map<String, String> upload = app.server.getLogUploads().get(0);
        List<JsonObject> logs = LoggerEndpoints.logs(upload.get("contenttext"));
        assertEquals(String.valueOf(before + 1), upload.get("contentcount"));
        assertEquals(before + 1, logs.size());
        assertEquals("0", upload.get("retryseqid"));
        List<String> pages = new ArrayList<>();
        for (JsonObject log : logs) {
            assertEquals("expose", log.get("event_id").getAsString());
            assertEquals("log", log.get("_action").getAsString());
            assertEquals(String.valueOf(UserInfoDbManager.getInstance().getCurrentUid()), log.get("uid").getAsString());
            pages.add(log.getAsJsonObject("props").get("widget_id").getAsString());
        }
        // The Live tab's exposure, coming from the page shown before it.
        assertEquals("4", pages.get(pages.size() - 1));
        assertEquals(pages.get(pages.size() - 2), logs.get(logs.size() - 1).getAsJsonObject("props").get("from").getAsString());
        assertTrue(AppDriver.waitFor(() -> storedLogs() == 0, 10000));
    }

    @Test
    public void atMostFifteenLogsGoInOneRequest() throws Exception {
        startApp();
        // Each switch between the Home and Live tabs reports the page shown.
        assertTrue(AppDriver.waitFor(() -> {
            tab("Live").performClick();
            shadowOf(Looper.getMainLooper()).idle();
            tab("Home").performClick();
            return storedLogs() >= 16;
        }, 15000));
        later(6);
        assertTrue(AppDriver.waitFor(() -> app.server.getLogUploads().size() == 1, 10000));
        assertEquals("15", app.server.getLogUploads().get(0).get("contentcount"));
        // The rest goes with the next 60 s tick.
        assertTrue(minutesUntil(() -> app.server.getLogUploads().size() == 2));
        int rest = Integer.parseInt(app.server.getLogUploads().get(1).get("contentcount"));
        assertTrue(String.valueOf(rest), rest >= 1 && rest <= 15);
        assertTrue(AppDriver.waitFor(() -> storedLogs() == 0, 10000));
    }

    @Test
    public void failedUploadIsSentAgainAsARetry() throws Exception {
        startApp();
        assertTrue(AppDriver.waitFor(() -> storedLogs() >= 1, 10000));
        long stored = storedLogs();
        int port = URI.create(app.server.getBaseUrl()).getPort();
        app.server.stop();
        later(6);
        // The request that failed is kept for a retry under a new seqid.
        assertTrue(AppDriver.waitFor(() -> DbCore.getDaoSession().getRequestBeanDao().queryBuilder()
                .where(RequestBeanDao.Properties.SendState.eq(2)).count() == 1, 10000));
        assertEquals(stored, storedLogs());

        app.server = StubServer.start(port);
        assertTrue(minutesUntil(() -> app.server.getLogUploads().size() == 1));
        Map<String, String> upload = app.server.getLogUploads().get(0);
        assertNotEquals("0", upload.get("retryseqid"));
        assertNotEquals(upload.get("seqid"), upload.get("retryseqid"));
        assertEquals(String.valueOf(stored), upload.get("contentcount"));
        // Once sent, nothing is left to send again.
        assertTrue(AppDriver.waitFor(() -> storedLogs() == 0 && DbCore.getDaoSession().getRequestBeanDao().count() == 0, 10000));
    }

    private void startApp() throws Exception {
        app.startServer();
        app.launch(LoadWindowActivity.class, new Intent());
        app.follow(15000);
        Activity main = app.follow(15000);
        assertTrue(String.valueOf(main), main instanceof MainActivity);
        bottom = (LinearLayout) main.findViewById(R.id.mainBottom);
        assertTrue(AppDriver.waitFor(() -> bottom.getChildCount() > 1, 15000));
    }

    private View tab(String name) {
        for (int i = 0; i < bottom.getChildCount(); i++) {
            if (name.equals(((TextView) bottom.getChildAt(i).findViewById(R.id.iv_text)).getText().toString())) {
                return bottom.getChildAt(i);
            }
        }
        throw new AssertionError("no tab " + name);
    }

    /** Lets the app's clock run on by the seconds given. */
    private static void later(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * Lets the app's clock run on a minute at a time, so the analytics timer ticks, until the check
     * holds (the timer is re-armed on the upload's own thread, after the server has the upload).
     */
    private static boolean minutesUntil(Callable<Boolean> check) throws Exception {
        return AppDriver.waitFor(() -> {
            if (check.call()) {
                return true;
            }
            later(61);
            return false;
        }, 10000);
    }

    /** Logs kept in the app's analytics database, not yet sent. */
    private static long storedLogs() {
        return DbCore.getDaoSession().getLogBeanDao().count();
    }
}
