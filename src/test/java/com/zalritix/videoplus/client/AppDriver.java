package com.zalritix.videoplus.client;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;

import com.zalritix.videoplus.client.hlj.R;
import com.zalritix.videoplus.client.wordfilter.WordFilterService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/**
 * Drives the app as Android would: starts an activity, lets its requests finish, and starts the
 * activity it asks for next. The app's boot URL setting points at the stand-in server: the one
 * given by -Dserver.url, or one started here.
 */
public final class AppDriver {
    public StubServer server;
    public Activity current;
    private final java.util.List<org.robolectric.android.controller.ActivityController<?>> controllers = new java.util.ArrayList<>();

    public AppDriver startServer() throws Exception {
        freshProcess();
        String url = System.getProperty("server.url");
        if (url == null || url.isEmpty()) {
            xmppSettings();
            server = StubServer.start(0);
            url = server.getBootUrl();
        } else if (!url.endsWith("/bims/")) {
            url = (url.endsWith("/") ? url : url + "/") + "bims/";
        }
        setBootUrl(url);
        bindServices();
        return this;
    }

    /**
     * Points the stand-in server's XMPP accounts at this machine's Prosody (.ci/prosody, started by
     * .ci/run): getJid registers each new account with prosodyctl, and the boot answer's
     * BIMS_XMPP_REGION names the server. -Dstubserver.xmppHook / -Dstubserver.xmppRegion override.
     */
    public static void xmppSettings() {
        String cfg = new File(".ci/prosody/prosody.cfg.lua").getAbsolutePath();
        if (System.getProperty("stubserver.xmppHook") == null) {
            System.setProperty("stubserver.xmppHook", "prosodyctl --config " + cfg + " register {user} {domain} {password}");
        }
        if (System.getProperty("stubserver.xmppRegion") == null) {
            System.setProperty("stubserver.xmppRegion", "xmpp://127.0.0.1:5222");
        }
    }

    /** Robolectric binds no service by itself: hand bindService the app's own services' binders. */
    public static void bindServices() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WordFilterService.class);
        WordFilterService service = Robolectric.buildService(WordFilterService.class, intent).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), WordFilterService.class), service.onBind(intent));
    }

    /** The app's own setting for the boot address (SharedPrefUtils "shijia_sp"). */
    public static void setBootUrl(String url) {
        RuntimeEnvironment.getApplication().getSharedPreferences("shijia_sp", Context.MODE_PRIVATE)
                .edit().putString("PRE_BIMS_BOOT_ADDR", url).commit();
    }

    public void stop() {
        if (server != null) {
            server.stop();
        }
    }

    public <T extends Activity> T launch(Class<T> cls, Intent intent) {
        // As Android would, activities that finished are destroyed, so their timers stop.
        for (java.util.Iterator<org.robolectric.android.controller.ActivityController<?>> it = controllers.iterator(); it.hasNext(); ) {
            org.robolectric.android.controller.ActivityController<?> c = it.next();
            if (c.get().isFinishing()) {
                c.pause().stop().destroy();
                it.remove();
            }
        }
        org.robolectric.android.controller.ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        controllers.add(controller);
        current = controller.get();
        return controller.get();
    }

    /**
     * A new process's statics: tests in one class share the app's classes, whose singletons keep
     * the Retrofit services of the first server and the DAOs of the first database.
     */
    public static void freshProcess() throws Exception {
        String dao = "com.zalritix.videoplus.client.core.dao.";
        for (String name : java.util.Arrays.asList("com.zalritix.videoplus.client.core.retrofit.RetrofitClient", dao + "AlbumUploadDbManager",
                dao + "BottomTabCache", dao + "ChannelDbManager", dao + "FamilyDeviceDbManager", dao + "FriendDbManager",
                dao + "HttpCacheDbManager", dao + "NavigationDbManager", dao + "TvSerialDbManager", dao + "UserInfoDbManager",
                dao + "RecFriendDbManager")) {
            setStatic(Class.forName(name), "instance", null);
        }
        setStatic(com.zalritix.videoplus.client.greendao.DbCore.class, "daoMaster", null);
        setStatic(com.zalritix.videoplus.client.greendao.DbCore.class, "daoSession", null);
    }

    public static void setStatic(Class<?> cls, String field, Object value) throws Exception {
        java.lang.reflect.Field f = cls.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }

    /** Runs the main looper until the app starts another activity; that one is then launched. */
    public Activity follow(long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                return launchIntent(next);
            }
            Thread.sleep(20);
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private Activity launchIntent(Intent intent) {
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return launch(cls, intent);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The bytes at the address, which must answer 200. */
    public static byte[] fetch(String url) throws Exception {
        java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        org.junit.Assert.assertEquals(url, 200, connection.getResponseCode());
        try (java.io.InputStream in = connection.getInputStream()) {
            return in.readAllBytes();
        }
    }

    /** Runs the main looper until the check holds or the time is up. */
    public static boolean waitFor(java.util.concurrent.Callable<Boolean> check, long timeoutMs) throws Exception {
        // The limit only matters on a failure; a loaded machine gets three times the time.
        long end = System.currentTimeMillis() + 3 * timeoutMs;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (check.call()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    /** Scrolls the list to its end as a finished fling does. */
    public static void scrollToEnd(android.support.v7.widget.RecyclerView list) {
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        list.onScrollStateChanged(android.support.v7.widget.RecyclerView.SCROLL_STATE_IDLE);
    }

    /**
     * On the main screen, opens the Live tab (the second of the bottom bar) and looks down its guide
     * for the programme on air; its progress bar (asserted shown), which only that row shows.
     */
    public static View onAirProgramme(Activity main) throws Exception {
        ((ViewGroup) main.findViewById(R.id.mainBottom)).getChildAt(1).performClick();
        View live = null;
        for (int i = 0; i < 40 && live == null; i++) {
            waitFor(() -> false, 200);
            live = shownWithId(main.getWindow().getDecorView(), R.id.pb_program_progress);
            if (live == null) {
                scrollLists(main.getWindow().getDecorView());
            }
        }
        org.junit.Assert.assertNotNull("no live programme in the live tab", live);
        return live;
    }

    public static View shownWithId(View view, int id) {
        if (view.getId() == id && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shownWithId(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Scrolls every shown list down by half its height, as a user looking through it. */
    public static void scrollLists(View view) {
        if (view instanceof android.support.v7.widget.RecyclerView && view.isShown()) {
            view.scrollBy(0, Math.max(1, view.getHeight() / 2));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                scrollLists(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** The activity's name and the texts it shows. */
    public static String describe(Activity activity) {
        StringBuilder out = new StringBuilder(activity.getClass().getSimpleName()).append(':');
        texts(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), out);
            }
        }
    }
}
