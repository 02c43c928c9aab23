package com.zalritix.videoplus.client.home;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalritix.videoplus.client.AppDriver;
import com.zalritix.videoplus.client.MainActivity;
import com.zalritix.videoplus.client.core.dao.NavigationDbManager;
import com.zalritix.videoplus.client.core.retrofit.RetrofitClient;
import com.zalritix.videoplus.client.core.view.load.LoadWindowActivity;
import com.zalritix.videoplus.client.hlj.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

/**
 * Starts the app from its launcher against a stand-in server of its own, as a new process would:
 * the app's API client, which keeps the server addresses of the first start, is dropped first.
 * Keeps the activities it starts and destroys them at close, so none stays subscribed to events.
 */
final class HomeApp {
    StubServer server;
    MainActivity main;
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    MainActivity start() throws Exception {
        Field client = RetrofitClient.class.getDeclaredField("instance");
        client.setAccessible(true);
        client.set(null, null);
        // The database stays open between tests of one run: the tabs of an earlier test go, as on a new install.
        NavigationDbManager.getInstance().dao.deleteAll();
        server = StubServer.start(0);
        AppDriver.setBootUrl(server.getBootUrl());
        AppDriver.bindServices();
        launch(LoadWindowActivity.class, new Intent());
        Activity ad = next(15000);
        ad.findViewById(R.id.tv_ad).performClick();
        Activity next = next(15000);
        assertTrue(String.valueOf(next), next instanceof MainActivity);
        main = (MainActivity) next;
        final LinearLayout bottom = bottom();
        assertTrue(AppDriver.waitFor(() -> bottom.getChildCount() > 0, 15000));
        return main;
    }

    <T extends Activity> T launch(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    /** Hands the running main screen a new intent, as Android does for a singleTask activity (paused around it). */
    void newIntent(Intent intent) {
        for (ActivityController<?> controller : controllers) {
            if (controller.get() == main) {
                controller.pause().newIntent(intent).resume();
            }
        }
    }

    /** Runs the main looper until the app starts an activity, and starts it. */
    Activity next(long timeoutMs) throws Exception {
        Intent intent = nextIntent(timeoutMs);
        assertTrue("no activity started", intent != null);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return launch(cls, intent);
    }

    /** Runs the main looper until the app starts an activity; its intent, or null. */
    static Intent nextIntent(long timeoutMs) throws Exception {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(20);
        }
        return null;
    }

    LinearLayout bottom() {
        return (LinearLayout) main.findViewById(R.id.mainBottom);
    }

    /** The bottom tab showing the name. */
    View tab(String name) {
        LinearLayout bottom = bottom();
        for (int i = 0; i < bottom.getChildCount(); i++) {
            if (name.contentEquals(((TextView) bottom.getChildAt(i).findViewById(R.id.iv_text)).getText())) {
                return bottom.getChildAt(i);
            }
        }
        throw new AssertionError("no tab " + name);
    }

    /** The fragment the main screen shows, once there is one of the class. */
    <T extends Fragment> T shown(final Class<T> cls) throws Exception {
        final Fragment[] found = new Fragment[1];
        assertTrue("not shown: " + cls.getSimpleName(), AppDriver.waitFor(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f != null && cls.isInstance(f) && f.isAdded() && !f.isHidden() && f.getView() != null) {
                    found[0] = f;
                    return true;
                }
            }
            return false;
        }, 15000));
        return cls.cast(found[0]);
    }

    void close() {
        for (int i = controllers.size() - 1; i >= 0; i--) {
            try {
                controllers.get(i).pause().stop().destroy();
            } catch (RuntimeException e) {
                // already finished or destroyed by the app itself
            }
        }
        if (server != null) {
            server.stop();
        }
    }
}
