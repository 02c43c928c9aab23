package com.zalritix.videoplus.client.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zalritix.videoplus.client.AppDriver;
import com.zalritix.videoplus.client.MainActivity;
import com.zalritix.videoplus.client.core.bean.login.UserInfoBean;
import com.zalritix.videoplus.client.core.dao.UserInfoDbManager;
import com.zalritix.videoplus.client.core.retrofit.RetrofitClient;
import com.zalritix.videoplus.client.core.view.load.LoadWindowActivity;
import com.zalritix.videoplus.client.core.view.log.ui.DebugMediaActivity;
import com.zalritix.videoplus.client.core.view.log.ui.LogActivity;
import com.zalritix.videoplus.client.core.view.person.ui.FriendListActivity;
import com.zalritix.videoplus.client.core.view.person.ui.PersonFragment;
import com.zalritix.videoplus.client.core.view.play.ui.PlayDetailActivity;
import com.zalritix.videoplus.client.hlj.R;
import com.zalritix.videoplus.client.play.PlayTest;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;
import stubserver.StubState;

/**
 * The debug console: typed as "*#*#code#*#*" into the friend list's search box, with the code the
 * server's boot answer hands out (BIMS_DEBUG_PASSWORD); its build config, server config and log file
 * tabs, and its media test screen.
 */
@RunWith(RobolectricTestRunner.class)
public class DebugConsoleTest {
    private final AppDriver app = new AppDriver();
    private StubServer second;
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    /** A new process: the app's singletons of an earlier test (clients, database sessions) are dropped. */
    @Before
    public void freshProcess() throws Exception {
        AnalyticsTest.freshProcess();
    }

    /** Ends the activities started here, so no console of this test stays subscribed to events. */
    @After
    public void tearDown() {
        for (int i = controllers.size() - 1; i >= 0; i--) {
            controllers.get(i).pause().stop().destroy();
        }
        app.stop();
        if (second != null) {
            second.stop();
        }
    }

    @Test
    public void consoleOpensWithTheServersCodeOnly() throws Exception {
        FriendListActivity friends = openFriendList();
        EditText search = (EditText) friends.findViewById(R.id.et_frisearch);
        for (String wrong : new String[]{"6688", "*#*#6689#*#*", "*#*#6688#*#", "#*#*6688*#*#"}) {
            search.setText(wrong);
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(wrong, next(LogActivity.class));
        }
        search.setText("*#*#6688#*#*");
        Activity console = started(LogActivity.class);

        // The build config tab shows the boot address in use and the manifest's channel.
        assertEquals(app.server.getBootUrl(), text(console, R.id.tv_build_bims_boot));
        assertEquals("YOUR_CHANNEL", text(console, R.id.tv_build_channel));
        // The server config tab lists what the boot answer handed out.
        click(console, R.id.btn_log_bims_data);
        ListView rows = (ListView) console.findViewById(R.id.lv_bims_data);
        assertEquals(app.server.serviceUrl(StubServer.LOGGER), value(rows, "BIMS_BIGDATA_LOGGER"));
        assertEquals("6688", value(rows, "BIMS_DEBUG_PASSWORD"));
    }

    @Test
    public void buildConfigOverrideTakesEffectOnTheNextStart() throws Exception {
        LogActivity console = openConsole();
        second = StubServer.start(0);
        EditText boot = (EditText) console.findViewById(R.id.tv_build_bims_boot);
        boot.setText("http://edited.example/");
        // Cancel drops the edit; default fills the built-in address and the manifest's values.
        click(console, R.id.btn_build_config_cancel);
        assertEquals(app.server.getBootUrl(), boot.getText().toString());
        click(console, R.id.btn_build_config_default);
        assertEquals("https://boot-b.example:8084/", boot.getText().toString());
        assertEquals("YOUR_APP_ID", text(console, R.id.tv_build_bugly_app_id));
        assertTrue(((RadioButton) console.findViewById(R.id.rb_bugly_debug_disable)).isChecked());

        boot.setText(second.getBootUrl());
        click(console, R.id.btn_build_config_submit);
        assertEquals(console.getString(R.string.build_reboot_effect), ShadowToast.getTextOfLatestToast());

        // The next start of the app boots against the address saved.
        Field client = RetrofitClient.class.getDeclaredField("instance");
        client.setAccessible(true);
        client.set(null, null);
        assertEquals(0, second.getState().deviceCount());
        app.launch(LoadWindowActivity.class, new Intent());
        assertTrue(AppDriver.waitFor(() -> second.getState().deviceCount() == 1, 15000));
    }

    @Test
    public void logTabListsOpensAndDeletesLogFiles() throws Exception {
        LogActivity console = openConsole();
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "log");
        File old = new File(dir, "log_20000101.txt");
        assertTrue(dir.isDirectory() || dir.mkdirs());
        assertTrue(old.createNewFile());
        click(console, R.id.btn_log_log);
        ListView files = (ListView) console.findViewById(R.id.lv_log_file);
        int row = row(files, "log_20000101.txt");
        assertTrue(row >= 0);

        // A tap opens the file in a text viewer.
        files.performItemClick(files.getChildAt(row), row, 0);
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        while (!Intent.ACTION_VIEW.equals(view.getAction())) {
            view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals("text/plain", view.getType());
        assertEquals(old.getAbsolutePath(), view.getData().getPath());

        // Edit, select all, delete: the files listed go, from the disk and the list.
        click(console, R.id.btn_log_edit);
        click(console, R.id.btn_build_log_choose_all);
        click(console, R.id.btn_build_log_delete);
        assertEquals(-1, row(files, "log_20000101.txt"));
        assertTrue(!old.exists());
    }

    @Test
    public void mediaTestPlaysTheEnteredChannel() throws Exception {
        LogActivity console = openConsole();
        click(console, R.id.btn_media_test);
        Activity media = started(DebugMediaActivity.class);
        ((RadioButton) media.findViewById(R.id.rb_media_debug_type_live)).setChecked(true);
        assertEquals(media.getString(R.string.media_debug_program_channel), text(media, R.id.media_debug_content_type));
        ((TextView) media.findViewById(R.id.tv_media_debug_program_set)).setText("ch002");
        click(media, R.id.btn_media_debug_submit);
        PlayDetailActivity play = started(PlayDetailActivity.class);
        PlayTest.allowMobileData(play);
        String url = PlayTest.prepare(play, 0);
        assertTrue(url, url.contains("/static/live/ch002.m3u8"));
        assertTrue(AppDriver.waitFor(() -> PlayTest.playing(play), 10000));
    }

    /** Starts the app, signs a user in, opens the friend list from the "Me" tab. */
    private FriendListActivity openFriendList() throws Exception {
        app.startServer();
        StubState state = app.server.getState();
        app.launch(LoadWindowActivity.class, new Intent());
        app.follow(15000);
        Activity main = app.follow(15000);
        assertTrue(String.valueOf(main), main instanceof MainActivity);
        final LinearLayout bottom = (LinearLayout) main.findViewById(R.id.mainBottom);
        assertTrue(AppDriver.waitFor(() -> bottom.getChildCount() > 5, 15000));
        StubState.User user = state.phoneLogin("13900000001");
        UserInfoBean bean = new UserInfoBean();
        bean.setUid(user.uid);
        bean.setPhoneNo("13900000001");
        bean.setIsAnony(false);
        UserInfoDbManager.getInstance().clearUser();
        UserInfoDbManager.getInstance().saveUser(bean);

        bottom.getChildAt(5).performClick();
        assertTrue(AppDriver.waitFor(() -> me((FragmentActivity) main) != null, 10000));
        me((FragmentActivity) main).findViewById(R.id.ll_friend).performClick();
        return started(FriendListActivity.class);
    }

    private LogActivity openConsole() throws Exception {
        FriendListActivity friends = openFriendList();
        ((EditText) friends.findViewById(R.id.et_frisearch)).setText("*#*#6688#*#*");
        return started(LogActivity.class);
    }

    /**
     * The intent of an activity of the class started so far, or null; other starts are passed over
     * (the ad page starts the main screen a second time when its countdown ends).
     */
    private static Intent next(Class<? extends Activity> cls) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && cls.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        return null;
    }

    /** Runs the main looper until the app starts an activity of the class, and launches it. */
    private <T extends Activity> T started(Class<T> cls) throws Exception {
        Intent[] intent = {null};
        assertTrue(cls.getSimpleName(), AppDriver.waitFor(() -> (intent[0] = next(cls)) != null, 10000));
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent[0]).setup();
        controllers.add(controller);
        return controller.get();
    }

    private static View me(FragmentActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof PersonFragment) {
                return f.getView();
            }
        }
        return null;
    }

    /** A tap; the buttons take one tap per frame, so the frame is let run after it. */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The value shown for key in the server config list, or null. */
    private static String value(ListView list, String key) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (key.equals(((TextView) row.findViewById(R.id.tv_bims_key)).getText().toString())) {
                return ((TextView) row.findViewById(R.id.tv_bims_value)).getText().toString();
            }
        }
        return null;
    }

    /** The position of the file name in the log file list, or -1. */
    private static int row(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (name.equals(((TextView) row.findViewById(R.id.tv_log_file_item)).getText().toString())) {
                return i;
            }
        }
        return -1;
    }
}
