package com.zalritix.videoplus.client.push;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.getui.demo.DemoIntentService;
import com.zalritix.videoplus.client.AppDriver;
import com.zalritix.videoplus.client.MainActivity;
import com.zalritix.videoplus.client.core.view.load.LoadWindowActivity;
import com.zalritix.videoplus.client.core.view.load.LoginActivity;
import com.zalritix.videoplus.client.hlj.R;
import com.zalritix.videoplus.client.xmpp.XmppManager;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Drives the app for the push and share tests: starts it and logs in by phone as a user does, and
 * stands in for what Robolectric leaves out: it starts the services the app and the push SDK start
 * (DemoIntentService, one instance as Android keeps), destroys activities that finished, and says
 * which task is on top (the app's or the launcher's). Pushes are sent by the server's mc/sendPush.
 */
public final class PushApp {
    public final AppDriver driver = new AppDriver();
    public final List<ActivityController<? extends Activity>> running = new ArrayList<>();
    public MainActivity main;
    private ServiceController<DemoIntentService> pushService;
    private int startId;

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the app past the ad to the main screen, then logs in with the phone number and SMS code. */
    public MainActivity startLoggedIn(String phone) throws Exception {
        Field f = XmppManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
        driver.startServer();
        launch(new Intent(context(), LoadWindowActivity.class));
        next(15000).findViewById(R.id.tv_ad).performClick();
        Activity next = next(15000);
        assertTrue(String.valueOf(next), next instanceof MainActivity);
        main = (MainActivity) next;
        LinearLayout bottom = (LinearLayout) main.findViewById(R.id.mainBottom);
        assertTrue(until(() -> bottom.getChildCount() > 0, 15000));
        LoginActivity login = (LoginActivity) launch(new Intent(main, LoginActivity.class).putExtra("type", 1));
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        login.findViewById(R.id.bt_identify).performClick();
        assertTrue(until(() -> driver.server.getState().smsCode(phone) != null, 10000));
        ((EditText) login.findViewById(R.id.et_identify)).setText(driver.server.getState().smsCode(phone));
        ((CheckBox) login.findViewById(R.id.cb_protocal)).setChecked(true);
        login.findViewById(R.id.bt_submit).performClick();
        assertTrue(until(login::isFinishing, 20000));
        // The login page went back to the main screen, which is still there.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return main;
    }

    public void close() {
        // The video player's state is static: it would outlive the test.
        JCVideoPlayer.releaseAllVideos();
        for (int i = running.size() - 1; i >= 0; i--) {
            running.get(i).pause().stop().destroy();
        }
        running.clear();
        if (pushService != null) {
            pushService.destroy();
        }
        XmppManager.getInstance().disconnect();
        driver.stop();
    }

    /** Which task Android reports on top: the app's, or the launcher's (the app in the background). */
    public static void foreground(boolean app) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = app ? new ComponentName(context(), MainActivity.class)
                : new ComponentName("com.android.launcher3", "com.android.launcher3.Launcher");
        shadowOf((ActivityManager) context().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    // ---------------------------------------------------------------- pushes

    /** Sends a push to the app's client id; the server's answer (code "000" and msgId when sent). */
    public JSONObject push(String actionType, String actionData, String title, String desc, String channel) throws Exception {
        String cid = com.igexin.sdk.PushManager.getInstance().getClientid(context());
        StringBuilder form = new StringBuilder();
        String[] fields = {"clientId", cid, "actionType", actionType, "actionData", actionData, "title", title, "desc", desc,
                "channel", channel};
        for (int i = 0; i < fields.length; i += 2) {
            form.append(i == 0 ? "" : "&").append(fields[i]).append('=').append(URLEncoder.encode(String.valueOf(fields[i + 1]), "UTF-8"));
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(driver.server.serviceUrl("mc") + "sendPush").openConnection();
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = conn.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try (InputStream in = conn.getInputStream()) {
            byte[] b = new byte[4096];
            int n;
            while ((n = in.read(b)) > 0) {
                buf.write(b, 0, n);
            }
        }
        return new JSONObject(new String(buf.toByteArray(), StandardCharsets.UTF_8));
    }

    /** Sends the push once the app's client id is registered for the user; its msgId. */
    public String pushWhenRegistered(String actionType, String actionData, String title, String desc) throws Exception {
        String[] msgId = {null};
        assertTrue("client id never registered", until(() -> {
            JSONObject answer = push(actionType, actionData, title, desc, "");
            msgId[0] = answer.optString("msgId", null);
            return "000".equals(answer.getString("code"));
        }, 15000));
        return msgId[0];
    }

    public boolean isRead(String msgId) {
        for (stubserver.StubState.Message m : driver.server.getState().messages(String.valueOf(
                com.zalritix.videoplus.client.core.dao.UserInfoDbManager.getInstance().getCurrentUid()))) {
            if (m.msgId.equals(msgId)) {
                return m.read;
            }
        }
        return false;
    }

    // ---------------------------------------------------------------- driving

    public Activity launch(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        running.add(controller);
        return controller.get();
    }

    /** Runs until the app starts an activity, and starts it. */
    public Activity next(long timeoutMs) throws Exception {
        Intent intent = nextIntent(timeoutMs);
        assertTrue("no activity started", intent != null);
        return launch(intent);
    }

    /** Runs until the app starts an activity; its intent, or null. */
    public Intent nextIntent(long timeoutMs) throws Exception {
        Intent[] next = {null};
        until(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, timeoutMs);
        return next[0];
    }

    /** The controller of a running activity. */
    @SuppressWarnings("unchecked")
    public <T extends Activity> ActivityController<T> controller(T activity) {
        for (ActivityController<? extends Activity> c : running) {
            if (c.get() == activity) {
                return (ActivityController<T>) c;
            }
        }
        throw new IllegalStateException("not running: " + activity);
    }

    /**
     * Runs the main looper, the started DemoIntentService intents and the destruction of finished
     * activities until the check holds or the time is up.
     */
    public boolean until(Callable<Boolean> check, long timeoutMs) throws Exception {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent service;
            while ((service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                if (DemoIntentService.class.getName().equals(service.getComponent().getClassName())) {
                    if (pushService == null) {
                        pushService = Robolectric.buildService(DemoIntentService.class, service).create();
                    }
                    pushService.withIntent(service).startCommand(0, ++startId);
                }
            }
            for (ActivityController<? extends Activity> c : new ArrayList<>(running)) {
                if (c.get().isFinishing()) {
                    c.pause().stop().destroy();
                    running.remove(c);
                }
            }
            if (check.call()) {
                return true;
            }
            if (System.currentTimeMillis() >= end) {
                return false;
            }
            Thread.sleep(20);
        }
    }

    /** Taps the home page's tile of the title, once it shows, and launches the screen the app starts. */
    public Activity openHomeTile(MainActivity main, String title) throws Exception {
        assertTrue(until(() -> findText(main.getWindow().getDecorView(), title) != null, 15000));
        tapTile(findText(main.getWindow().getDecorView(), title));
        return next(10000);
    }

    /** Taps the poster of the home tile that holds this view (its title). */
    public static void tapTile(View title) {
        View tile = title;
        while (!(tile.getParent() instanceof android.widget.AdapterView)) {
            tile = (View) tile.getParent();
        }
        tile.findViewById(R.id.rl_movie).performClick();
    }

    /** The visible view showing exactly the text, or null. */
    public static View findText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
