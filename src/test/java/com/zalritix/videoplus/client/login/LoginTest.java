package com.zalritix.videoplus.client.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalritix.videoplus.client.AppDriver;
import com.zalritix.videoplus.client.MainActivity;
import com.zalritix.videoplus.client.core.bean.login.UserInfoBean;
import com.zalritix.videoplus.client.core.dao.UserInfoDbManager;
import com.zalritix.videoplus.client.core.bean.home.AdBean;
import com.zalritix.videoplus.client.core.view.load.AdActivity;
import com.zalritix.videoplus.client.core.view.load.CouponActivity;
import com.zalritix.videoplus.client.core.view.load.GuiderActivity;
import com.zalritix.videoplus.client.core.view.load.LoadWindowActivity;
import com.zalritix.videoplus.client.core.view.load.LoginActivity;
import com.zalritix.videoplus.client.core.view.load.WebViewActivity;
import com.zalritix.videoplus.client.core.view.play.ui.ShareLocalActivity;
import com.zalritix.videoplus.client.core.view.watchlist.ui.CheckFavoriteActivity;
import com.zalritix.videoplus.client.greendao.DbCore;
import com.zalritix.videoplus.client.widget.FlowLayout;
import com.zalritix.videoplus.client.widget.webview.X5WebView;
import com.zalritix.videoplus.client.hlj.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubState;

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

/**
 * Login by phone and SMS code, the downgrade path, the agreement page with its JS bridge, the guide,
 * the interest picker, the splash ad and the coupon page, each reached as a user does from the
 * launcher.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private static final String PHONE = "13800138000";
    private final AppDriver app = new AppDriver();
    private final List<ActivityController<? extends Activity>> running = new ArrayList<>();

    /**
     * The app's singletons outlive a test in Robolectric: the HTTP clients (bound to the last test's
     * server) and the database session with its managers are dropped, as a new process would start.
     */
    @Before
    public void freshProcess() throws Exception {
        AppDriver.freshProcess();
    }

    @After
    public void tearDown() {
        RxJavaHooks.reset();
        for (int i = running.size() - 1; i >= 0; i--) {
            running.get(i).pause().stop().destroy();
        }
        app.stop();
    }

    // ---------------------------------------------------------------- driving

    /** Starts the activity as Android does and keeps it, so that it can be destroyed once it finishes. */
    private Activity launch(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        running.add(controller);
        return controller.get();
    }

    /**
     * Runs the main looper, destroying the activities that finished (as Android does, which stops their
     * timers), until the app starts another activity; that one is launched.
     */
    private Activity next(long timeoutMs) throws Exception {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            for (ActivityController<? extends Activity> c : new ArrayList<>(running)) {
                if (c.get().isFinishing()) {
                    c.pause().stop().destroy();
                    running.remove(c);
                }
            }
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (started != null) {
                return launch(started);
            }
            Thread.sleep(20);
        }
        return null;
    }

    private <T extends Activity> T next(Class<T> expected) throws Exception {
        Activity a = next(15000);
        assertTrue(String.valueOf(a), expected.isInstance(a));
        return expected.cast(a);
    }

    /** From the launcher through the ad page to the main screen with its tabs. */
    private MainActivity startApp() throws Exception {
        if (app.server == null) {
            app.startServer();
        }
        launch(new Intent(RuntimeEnvironment.getApplication(), LoadWindowActivity.class));
        next(AdActivity.class);
        final MainActivity main = next(MainActivity.class);
        assertTrue(AppDriver.waitFor(() -> ((LinearLayout) main.findViewById(R.id.mainBottom)).getChildCount() > 0, 15000));
        return main;
    }

    /** Opens login as the "Me" tab does for an anonymous user (PersonFragment: type 1). */
    private LoginActivity openLogin(Activity from) throws Exception {
        return (LoginActivity) launch(new Intent(from, LoginActivity.class).putExtra("type", 1));
    }

    /** Asks for a code, types the one the server sent, agrees and submits. */
    private void login(LoginActivity login) throws Exception {
        ((EditText) login.findViewById(R.id.et_phone)).setText(PHONE);
        login.findViewById(R.id.bt_identify).performClick();
        assertTrue(AppDriver.waitFor(() -> app.server.getState().smsCode(PHONE) != null
                && login.findViewById(R.id.bt_identify).getVisibility() == View.VISIBLE, 10000));
        ((EditText) login.findViewById(R.id.et_identify)).setText(app.server.getState().smsCode(PHONE));
        ((CheckBox) login.findViewById(R.id.cb_protocal)).setChecked(true);
        login.findViewById(R.id.bt_submit).performClick();
    }

    /** Logs in from the main screen, passes the guide with "Later" and lands on the interest picker. */
    private CheckFavoriteActivity loginToInterests() throws Exception {
        login(openLogin(startApp()));
        next(GuiderActivity.class).findViewById(R.id.connect_tv_later_btn).performClick();
        return next(CheckFavoriteActivity.class);
    }

    /** A tap: ButterKnife ignores a second tap until the main looper has run once, as between two taps. */
    private static void click(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
    }

    private static Button button(View root, String text) {
        if (root instanceof Button && text.equals(((Button) root).getText().toString())) {
            return (Button) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                Button b = button(((ViewGroup) root).getChildAt(i), text);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- tests

    @Test
    public void phoneLoginSavesUserCarriesAnonymousIdAndOpensGuide() throws Exception {
        MainActivity main = startApp();
        long anonymousUid = UserInfoDbManager.getInstance().getCurrentUid();
        login(openLogin(main));
        next(GuiderActivity.class);
        UserInfoBean user = UserInfoDbManager.getInstance().getCurrentUser();
        StubState.User account = app.server.getState().findUser(String.valueOf(user.getUid()));
        assertEquals(PHONE, account.phoneNo);
        assertFalse(account.isAnony);
        assertFalse(user.getIsAnony());
        assertEquals(PHONE, user.getPhoneNo());
        assertEquals(anonymousUid, user.getAnonyUid());
        // The code is used up, and the XMPP account the app connects with was fetched and saved.
        assertNull(app.server.getState().smsCode(PHONE));
        assertNotNull(account.jid);
        assertEquals(account.jid, user.getJid());
    }

    @Test
    public void emptyPhoneAndWrongCodeStayOnLogin() throws Exception {
        MainActivity main = startApp();
        long anonymousUid = UserInfoDbManager.getInstance().getCurrentUid();
        LoginActivity login = openLogin(main);
        ((CheckBox) login.findViewById(R.id.cb_protocal)).setChecked(true);
        click(login.findViewById(R.id.bt_identify));
        assertEquals(login.getString(R.string.phone_incorrect), ShadowToast.getTextOfLatestToast());
        click(login.findViewById(R.id.bt_submit));
        assertEquals(login.getString(R.string.phoneorcode_incorrect), ShadowToast.getTextOfLatestToast());

        ((EditText) login.findViewById(R.id.et_phone)).setText(PHONE);
        click(login.findViewById(R.id.bt_identify));
        assertTrue(AppDriver.waitFor(() -> app.server.getState().smsCode(PHONE) != null, 10000));
        String sent = app.server.getState().smsCode(PHONE);
        ((EditText) login.findViewById(R.id.et_identify)).setText(sent.equals("000000") ? "111111" : "000000");
        click(login.findViewById(R.id.bt_submit));
        assertTrue(AppDriver.waitFor(() -> login.findViewById(R.id.bt_submit).getVisibility() == View.VISIBLE, 10000));
        assertEquals("wrong validate code", ShadowToast.getTextOfLatestToast());
        assertEquals(anonymousUid, UserInfoDbManager.getInstance().getCurrentUid());
        assertEquals(sent, app.server.getState().smsCode(PHONE));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void userCentreDownAtFirstStartOffersTheDowngrade() throws Exception {
        // The io work runs only when the test lets it, so the user centre can go down right after the boot.
        final List<Runnable> io = Collections.synchronizedList(new ArrayList<Runnable>());
        RxJavaHooks.setOnIOScheduler(s -> Schedulers.from(io::add));
        app.startServer();
        launch(new Intent(RuntimeEnvironment.getApplication(), LoadWindowActivity.class));
        runIo(io);
        shadowOf(Looper.getMainLooper()).idle();
        app.server.stop();
        runIo(io);
        RxJavaHooks.reset();
        next(AdActivity.class);
        LoginActivity login = next(LoginActivity.class);
        assertEquals(-95, UserInfoDbManager.getInstance().getCurrentUid());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        button(dialog.getWindow().getDecorView(), login.getString(R.string.ok)).performClick();
        next(MainActivity.class);
        assertEquals(-95, UserInfoDbManager.getInstance().getCurrentUid());
    }

    /** Runs the queued io work on a worker thread, one piece after another, until none is left. */
    private static void runIo(List<Runnable> io) throws Exception {
        while (!io.isEmpty()) {
            Thread t = new Thread(io.remove(0));
            t.start();
            t.join(15000);
        }
    }

    @Test
    public void agreementLinkOpensTheWebPageWithTheAppBridge() throws Exception {
        MainActivity main = startApp();
        long uid = UserInfoDbManager.getInstance().getCurrentUid();
        LoginActivity login = openLogin(main);
        TextView agreement = (TextView) login.findViewById(R.id.tv_protocal);
        Spanned text = (Spanned) agreement.getText();
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(agreement);
        WebViewActivity web = next(WebViewActivity.class);
        android.webkit.WebView inner = (android.webkit.WebView) ((X5WebView) web.findViewById(R.id.activity_web_view)).getView();
        String url = app.server.getBaseUrl() + "static/agreement.html";
        assertEquals(url, shadowOf(inner).getLastLoadedUrl());
        // The page's script calls APP_NATIVE, which the X5 stand-in hands to the platform web view.
        Object bridge = shadowOf(inner).getJavascriptInterface("APP_NATIVE");
        String info = (String) call(bridge, "getUserInfo");
        JSONObject user = new JSONObject(new String(Base64.decode(info, Base64.DEFAULT), StandardCharsets.UTF_8));
        assertEquals(uid, user.getLong("uid"));
        assertEquals(Boolean.TRUE, user.get("isAnony"));
        call(bridge, "setNavs", "share", "{\"ctype\":\"share\",\"title\":\"User Agreement\",\"desc\":\"terms\",\"posterUrl\":\"\"}");
        shadowOf(Looper.getMainLooper()).idle();
        View share = web.findViewById(R.id.toolbar_title_layout_right_iv);
        assertEquals(View.VISIBLE, share.getVisibility());
        share.performClick();
        Intent sharing = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ShareLocalActivity.class.getName(), sharing.getComponent().getClassName());
        assertEquals(url, sharing.getStringExtra("path"));
        assertEquals("User Agreement", sharing.getStringExtra("webTitle"));
        call(bridge, "openPage", "tab_live", "");
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("tab_live", opened.getStringExtra("tab"));
        // a link that leads to another host: its page gets no user record from the bridge
        shadowOf(inner).getWebViewClient().shouldOverrideUrlLoading(inner, "http://elsewhere.example/page.html");
        assertEquals("", call(bridge, "getUserInfo"));
    }

    private static Object call(Object target, String name, String... args) throws Exception {
        Class<?>[] types = new Class<?>[args.length];
        Arrays.fill(types, String.class);
        Method m = target.getClass().getMethod(name, types);
        m.setAccessible(true);
        return m.invoke(target, (Object[]) args);
    }

    @Test
    public void guideShowsThreePagesAndLaterLeadsToInterests() throws Exception {
        login(openLogin(startApp()));
        GuiderActivity guide = next(GuiderActivity.class);
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) guide.findViewById(R.id.activity_viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(2);
        assertTrue(((android.widget.RadioButton) guide.findViewById(R.id.rb_dot3)).isChecked());
        guide.findViewById(R.id.connect_tv_later_btn).performClick();
        // A new user has no personal list yet, so the interest picker comes next.
        next(CheckFavoriteActivity.class);
    }

    @Test
    public void pickedInterestsAreSavedAndMainShowsTheCouponHeld() throws Exception {
        app.startServer();
        String couponUrl = app.server.getBaseUrl() + "static/coupon.html";
        app.server.getState().giveCoupon(app.server.getState().phoneLogin(PHONE).uid, couponUrl);
        CheckFavoriteActivity pick = loginToInterests();
        final FlowLayout tags = (FlowLayout) pick.findViewById(R.id.flowl_types);
        assertTrue(AppDriver.waitFor(() -> tags.getChildCount() > 2, 10000));
        String first = ((TextView) tags.getChildAt(0)).getText().toString();
        String third = ((TextView) tags.getChildAt(2)).getText().toString();
        tags.getChildAt(0).performClick();
        tags.getChildAt(2).performClick();
        pick.findViewById(R.id.btn_confirm).performClick();
        next(MainActivity.class);
        assertEquals(Arrays.asList(first, third),
                app.server.getState().personal(String.valueOf(UserInfoDbManager.getInstance().getCurrentUid())).interests);
        // The home tab opens the coupon page once.
        CouponActivity coupon = next(CouponActivity.class);
        X5WebView page = (X5WebView) ((ViewGroup) coupon.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(couponUrl, shadowOf((android.webkit.WebView) page.getView()).getLastLoadedUrl());
        assertEquals("", UserInfoDbManager.getInstance().getCurrentUser().getCouponUrl());
    }

    @Test
    public void bootAdCachedAtStartIsShownNextTimeWithCountdownAndSkip() throws Exception {
        startApp();
        assertTrue(AppDriver.waitFor(() -> DbCore.getDaoSession().getAdBeanDao().loadAll().size() == 1, 10000));
        AdBean cached = DbCore.getDaoSession().getAdBeanDao().loadAll().get(0);
        assertEquals(app.server.getBaseUrl() + "static/boot_ad.jpg", cached.getResourceUrl());
        assertTrue(new java.io.File(cached.getLocalFilePath()).length() > 0);
        // The next start shows it: "Skip 3", counting down.
        launch(new Intent(RuntimeEnvironment.getApplication(), LoadWindowActivity.class));
        AdActivity ad = next(AdActivity.class);
        final TextView skip = (TextView) ad.findViewById(R.id.tv_ad);
        assertEquals("Skip 3", skip.getText().toString());
        assertTrue(AppDriver.waitFor(() -> "Skip 2".equals(skip.getText().toString()), 5000));
        skip.performClick();
        next(MainActivity.class);
    }
}
