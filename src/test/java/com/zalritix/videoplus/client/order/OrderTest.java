package com.zalritix.videoplus.client.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.alipay.sdk.app.PayTask;
import com.zalritix.videoplus.client.AppDriver;
import com.zalritix.videoplus.client.MainActivity;
import com.zalritix.videoplus.client.core.bean.login.UserInfoBean;
import com.zalritix.videoplus.client.core.bean.order.VideoTicketBean;
import com.zalritix.videoplus.client.core.bean.pay.PayBean;
import com.zalritix.videoplus.client.core.dao.UserInfoDbManager;
import com.zalritix.videoplus.client.core.view.load.CouponActivity;
import com.zalritix.videoplus.client.core.view.load.LoadWindowActivity;
import com.zalritix.videoplus.client.core.view.order.ui.CreateOrderActivity;
import com.zalritix.videoplus.client.core.view.order.ui.MemberProtocolActivity;
import com.zalritix.videoplus.client.core.view.order.ui.OpenVipActivity;
import com.zalritix.videoplus.client.core.view.order.ui.OrderBuyFinishActivity;
import com.zalritix.videoplus.client.core.view.order.ui.OrderListIndexActivity;
import com.zalritix.videoplus.client.core.view.order.ui.ProductOrderCpActivity;
import com.zalritix.videoplus.client.core.view.order.ui.TicketActivity;
import com.zalritix.videoplus.client.core.view.vod.ui.VodProgramActivity;
import com.zalritix.videoplus.client.core.view.order.ui.TicketFragment;
import com.zalritix.videoplus.client.core.view.pay.H5PayActivity;
import com.zalritix.videoplus.client.core.view.pay.MiguPayActivity;
import com.zalritix.videoplus.client.core.view.pay.OrderPayActivity;
import com.zalritix.videoplus.client.core.view.person.ui.PersonFragment;
import com.zalritix.videoplus.client.core.view.play.ui.PlayDetailActivity;
import com.zalritix.videoplus.client.hlj.R;
import com.zalritix.videoplus.client.widget.webview.X5WebView;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import butterknife.internal.DebouncingOnClickListener;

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

/**
 * Buying: the order screen and its ways to pay, the pay screens, the VIP packages, the orders and
 * the coupons, driven from the app's start against the stand-in server as a signed-in user. The
 * billing stand-ins answer unpaid; a test pays an order with StubState.setOrderPaid.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {
    private final AppDriver app = new AppDriver();
    private final List<ActivityController<? extends Activity>> running = new ArrayList<>();
    /** The activities under the top one: paused, as Android leaves them, and resumed when on top again. */
    private final List<ActivityController<? extends Activity>> paused = new ArrayList<>();
    private StubState state;
    private StubState.User user;
    private Activity main;

    /** The app's singletons outlive a test in Robolectric: they are dropped, as a new process would start. */
    @Before
    public void freshProcess() throws Exception {
        AppDriver.freshProcess();
        AppDriver.setStatic(DebouncingOnClickListener.class, "enabled", true);
    }

    @After
    public void tearDown() {
        PayTask.nextResultStatus = "6001";
        for (int i = running.size() - 1; i >= 0; i--) {
            close(running.get(i));
        }
        app.stop();
    }

    private void close(ActivityController<? extends Activity> c) {
        if (!paused.remove(c)) {
            c.pause();
        }
        c.stop().destroy();
        running.remove(c);
    }

    // ---------------------------------------------------------------- helpers

    private Activity launch(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        if (!running.isEmpty() && !paused.contains(running.get(running.size() - 1))) {
            running.get(running.size() - 1).pause();
            paused.add(running.get(running.size() - 1));
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        running.add(controller);
        return controller.get();
    }

    /**
     * Runs the main looper, destroying finished activities (and resuming the one then on top), until
     * the app starts one; that one is launched.
     */
    private Activity next() throws Exception {
        return next(15000);
    }

    private Activity next(long timeoutMs) throws Exception {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            for (ActivityController<? extends Activity> c : new ArrayList<>(running)) {
                if (c.get().isFinishing()) {
                    close(c);
                }
            }
            if (!running.isEmpty() && paused.remove(running.get(running.size() - 1))) {
                running.get(running.size() - 1).resume();
            }
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (started != null) {
                return launch(started);
            }
            Thread.sleep(20);
        }
        return null;
    }

    /** Clicks the view and launches the activity the click starts, which must be of the class. */
    @SuppressWarnings("unchecked")
    private <T extends Activity> T open(View view, Class<T> cls) throws Exception {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // starts asked for earlier are not this click's
        }
        click(view);
        Activity next = next();
        assertTrue(String.valueOf(next), cls.isInstance(next));
        return (T) next;
    }

    /** Starts the app to its main screen and signs the phone's user in, as a login leaves it. */
    private void startSignedIn(String phoneNo) throws Exception {
        app.startServer();
        state = app.server.getState();
        launch(new Intent(RuntimeEnvironment.getApplication(), LoadWindowActivity.class));
        next();
        main = next();
        assertTrue(String.valueOf(main), main instanceof MainActivity);
        final LinearLayout bottom = (LinearLayout) main.findViewById(R.id.mainBottom);
        assertTrue(AppDriver.waitFor(() -> bottom.getChildCount() > 5, 15000));
        user = state.phoneLogin(phoneNo);
        UserInfoBean bean = new UserInfoBean();
        bean.setUid(user.uid);
        bean.setPhoneNo(phoneNo);
        bean.setNickName("Dana");
        bean.setIsAnony(false);
        UserInfoDbManager.getInstance().clearUser();
        UserInfoDbManager.getInstance().saveUser(bean);
    }

    /** Clicks the "Me" tab and returns its fragment's view once shown. */
    private View openMeTab() throws Exception {
        LinearLayout bottom = (LinearLayout) main.findViewById(R.id.mainBottom);
        bottom.getChildAt(5).performClick();
        final FragmentManager fragments = ((FragmentActivity) main).getSupportFragmentManager();
        assertTrue(AppDriver.waitFor(() -> me(fragments) != null && me(fragments).getView() != null, 10000));
        return me(fragments).getView();
    }

    private static PersonFragment me(FragmentManager fragments) {
        for (Fragment f : fragments.getFragments()) {
            if (f instanceof PersonFragment) {
                return (PersonFragment) f;
            }
        }
        return null;
    }

    /** Taps the home tile with this title, opens the play screen, lets it play on mobile data. */
    private PlayDetailActivity playTile(String title) throws Exception {
        assertTrue(AppDriver.waitFor(() -> withText(main.getWindow().getDecorView(), title) != null, 15000));
        View item = withText(main.getWindow().getDecorView(), title);
        while (!(item.getParent() instanceof AdapterView)) {
            item = (View) item.getParent();
        }
        PlayDetailActivity play = open(item.findViewById(R.id.rl_movie), PlayDetailActivity.class);
        assertTrue(AppDriver.waitFor(() -> shown(play, R.id.tv_network_4g), 15000));
        click(play.findViewById(R.id.rl_network_state));
        VideoView video = (VideoView) play.findViewById(R.id.video_view);
        assertTrue(AppDriver.waitFor(() -> shadowOf(video).getVideoURIString() != null, 15000));
        shadowOf(video).setDuration(100 * 60000);
        shadowOf(video).getOnPreparedListener().onPrepared(new MediaPlayer());
        return play;
    }

    private static boolean shown(Activity activity, int id) {
        View v = activity.findViewById(id);
        return v != null && v.isShown();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static boolean waitText(Activity activity, int id, String text) throws Exception {
        return AppDriver.waitFor(() -> text.equals(text(activity, id)), 15000);
    }

    /** Taps the view: it, or the first of its parents that reacts to a tap. */
    private static void tap(View view) {
        assertNotNull(view);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        click(view);
    }

    /** Clicks the view once the main looper has run (ButterKnife takes one tap per main-looper turn). */
    private static void click(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The latest toast once the main looper has shown the ones posted. */
    private static String toast() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    private static View withText(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = withText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** The text the latest dialog shows under its title. */
    private static boolean dialogShows(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && withText(dialog.getWindow().getDecorView(), text) != null;
    }

    /** The user's orders on the server. */
    private List<StubState.Order> orders() {
        return state.orders(String.valueOf(user.uid));
    }

    // ---------------------------------------------------------------- jobs

    /**
     * A programme's charge card opens the order screen: the order is made and its details shown, the
     * phone bill is offered with an SMS code (the button counts down). A wrong code is told under the
     * field, the right one with the bill not charged fails, and once the order is paid the finish page
     * shows; back on the player, the programme plays past its trial.
     */
    @Test
    public void phoneBillPaysWithTheSmsCode() throws Exception {
        startSignedIn("13800000101");
        PlayDetailActivity play = playTile("Featured 23");
        assertTrue(AppDriver.waitFor(() -> shown(play, R.id.tv_buy), 15000));
        CreateOrderActivity order = open(play.findViewById(R.id.tv_buy), CreateOrderActivity.class);
        assertTrue(AppDriver.waitFor(() -> orders().size() == 1 && orders().get(0).linkId != null, 15000));
        StubState.Order made = orders().get(0);
        assertEquals("film10123 ps10123", made.productId + " " + made.contentId);
        assertTrue(waitText(order, R.id.layout_product_item_name, "Film ticket"));
        assertEquals("¥ 5.00", text(order, R.id.activity_create_order_actualPrice));
        assertTrue(shown(order, R.id.rl_phone));
        // the code is asked for on its own; the button counts down once it is sent
        assertTrue(AppDriver.waitFor(() -> !order.findViewById(R.id.bt_code).isEnabled()
                && text(order, R.id.bt_code).matches("\\d{1,2}s"), 15000));

        // a wrong code
        ((TextView) order.findViewById(R.id.et_code)).setText("000000".equals(made.smsCode) ? "111111" : "000000");
        click(order.findViewById(R.id.activity_create_order_btn));
        assertTrue(waitText(order, R.id.tv_sms_tip, "Wrong SMS code"));
        assertTrue(shown(order, R.id.tv_sms_tip));
        // the right code, but the bill is not charged
        ((TextView) order.findViewById(R.id.et_code)).setText(state.paySmsCode(made.linkId));
        click(order.findViewById(R.id.activity_create_order_btn));
        assertTrue(AppDriver.waitFor(() -> dialogShows(order.getString(R.string.pay_phone_payfail)), 15000));
        ShadowDialog.getLatestDialog().dismiss();
        assertFalse(order.isFinishing());

        // the carrier charged the bill
        assertTrue(state.setOrderPaid(made.sequenceId));
        click(order.findViewById(R.id.activity_create_order_btn));
        OrderBuyFinishActivity finish = (OrderBuyFinishActivity) next();
        assertNotNull(finish);
        assertEquals(finish.getString(R.string.order_buy_video_success), text(finish, R.id.tv_buy_result));
        assertTrue(order.isFinishing());
        // watch now: back to the player, which checks the entitlement again and plays on
        click(finish.findViewById(R.id.btn_buy_watch));
        assertTrue(AppDriver.waitFor(() -> finish.isFinishing(), 5000));
        assertNull(next(1000));
        assertTrue(AppDriver.waitFor(() -> !shown(play, R.id.ll_charge_tip) && ((VideoView) play.findViewById(R.id.video_view)).isPlaying(), 15000));
    }

    /**
     * The VIP packages of the "Me" tab: the server's member packages are listed, the agreement link
     * shows the app's agreement page, and "open" orders the chosen package.
     */
    @Test
    public void openVipListsThePackagesAndOrdersTheChosenOne() throws Exception {
        startSignedIn("13800000102");
        OpenVipActivity vip = open(openMeTab().findViewById(R.id.ic_vip), OpenVipActivity.class);
        assertTrue(AppDriver.waitFor(() -> withText(vip.getWindow().getDecorView(), "Cinema package") != null, 15000));
        assertNotNull(withText(vip.getWindow().getDecorView(), "VIP month"));

        MemberProtocolActivity protocol = open(vip.findViewById(R.id.tv_member_protocol), MemberProtocolActivity.class);
        String url = shadowOf((android.webkit.WebView) protocol.findViewById(R.id.activity_member_protocol_webview)).getLastLoadedUrl();
        assertEquals("file:///android_asset/zalritix_member_protocol.html", url);
        try (InputStream page = protocol.getAssets().open("zalritix_member_protocol.html")) {
            assertTrue(page.read() > 0);
        }

        // the second package, then open
        tap(withText(vip.getWindow().getDecorView(), "Cinema package"));
        CreateOrderActivity order = open(vip.findViewById(R.id.btn_open_vip), CreateOrderActivity.class);
        assertTrue(waitText(order, R.id.layout_product_item_name, "Cinema package"));
        assertTrue(AppDriver.waitFor(() -> orders().size() == 1, 15000));
        assertEquals("cp_cinema", orders().get(0).productId);
    }

    /** Opens the VIP packages from the "Me" tab and orders the one of this name. */
    private CreateOrderActivity orderPackage(String name) throws Exception {
        OpenVipActivity vip = open(openMeTab().findViewById(R.id.ic_vip), OpenVipActivity.class);
        assertTrue(AppDriver.waitFor(() -> withText(vip.getWindow().getDecorView(), name) != null, 15000));
        tap(withText(vip.getWindow().getDecorView(), name));
        CreateOrderActivity order = open(vip.findViewById(R.id.btn_open_vip), CreateOrderActivity.class);
        // the order is made, its details loaded (the phone bill is offered: its payment is opened too)
        assertTrue(AppDriver.waitFor(() -> orders().size() == 1 && orders().get(0).linkId != null, 15000));
        return order;
    }

    /**
     * Alipay and WeChat: WeChat is not installed (the SDK says so), so the user is told to install
     * it; Alipay cancelled leaves the order screen as it is, and Alipay paid ends at the finish page.
     */
    @Test
    public void walletPaymentsOfTheOrderScreen() throws Exception {
        startSignedIn("13800000103");
        CreateOrderActivity order = orderPackage("VIP month");
        click(order.findViewById(R.id.tv_wechat));
        click(order.findViewById(R.id.activity_create_order_btn));
        assertTrue(AppDriver.waitFor(() -> order.getString(R.string.pay_wechat_install).equals(toast()), 15000));

        click(order.findViewById(R.id.tv_alipay));
        assertTrue(((android.widget.Checkable) order.findViewById(R.id.tv_alipay)).isChecked());
        click(order.findViewById(R.id.activity_create_order_btn));
        assertNull(next(1500));
        assertFalse(order.isFinishing());

        PayTask.nextResultStatus = "9000";
        click(order.findViewById(R.id.activity_create_order_btn));
        OrderBuyFinishActivity finish = (OrderBuyFinishActivity) next();
        assertNotNull(finish);
        assertEquals(finish.getString(R.string.order_buy_member_success), text(finish, R.id.tv_buy_result));
        // the wallet's answer is not the server's: the order stays unpaid there until the provider says so
        assertFalse(orders().get(0).paid);
    }

    /** Migu pay: its page is shown; once Migu took the payment it returns to its address, and the finish page shows. */
    @Test
    public void miguPayEndsAtTheFinishPage() throws Exception {
        startSignedIn("13800000104");
        CreateOrderActivity order = orderPackage("VIP month");
        StubState.Order made = orders().get(0);
        click(order.findViewById(R.id.tv_migu));
        MiguPayActivity migu = open(order.findViewById(R.id.activity_create_order_btn), MiguPayActivity.class);
        android.webkit.WebView page = (android.webkit.WebView) ((X5WebView) migu.findViewById(R.id.activity_order_h5pay_webview)).getView();
        assertEquals(app.server.getBaseUrl() + "pay/migu.jsp?sequenceId=" + made.sequenceId, shadowOf(page).getLastLoadedUrl());

        assertTrue(state.setOrderPaid(made.sequenceId));
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://203.0.113.1:5788/order-api/success.jsp"));
        OrderBuyFinishActivity finish = (OrderBuyFinishActivity) next();
        assertNotNull(finish);
        assertTrue(migu.isFinishing());
    }

    /**
     * The H5 cashier: the session is posted to the cashier page; back from it the app asks the pay
     * host: not paid is told, paid shows the finish page and closes the order screen.
     */
    @Test
    public void h5CashierAsksThePayStatus() throws Exception {
        startSignedIn("13800000105");
        CreateOrderActivity order = orderPackage("VIP month");
        StubState.Order made = orders().get(0);
        click(order.findViewById(R.id.tv_h5));
        H5PayActivity cashier = open(order.findViewById(R.id.activity_create_order_btn), H5PayActivity.class);
        assertEquals(made.sessionId, cashier.getIntent().getStringExtra("sessionId"));
        assertEquals(app.server.getBaseUrl() + "pay/cashier.jsp", cashier.getIntent().getStringExtra("h5PayUrl"));
        android.webkit.WebView page = (android.webkit.WebView) ((X5WebView) cashier.findViewById(R.id.activity_order_h5pay_webview)).getView();
        String back = app.server.getBaseUrl() + "pay/yst-pms-api/success.jsp";

        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, back));
        assertTrue(AppDriver.waitFor(() -> "The order is not paid".equals(toast()), 15000));
        assertFalse(cashier.isFinishing());

        assertTrue(state.setOrderPaid(made.sequenceId));
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, back));
        OrderBuyFinishActivity finish = (OrderBuyFinishActivity) next();
        assertNotNull(finish);
        assertTrue(cashier.isFinishing());
        assertTrue(order.isFinishing());
    }

    /**
     * A content provider's package: its row on the order screen opens the package page, which lists
     * its programmes; buying it orders it and opens the pay screen with the order's details.
     */
    @Test
    public void cpPackageListsItsProgrammesAndOrders() throws Exception {
        startSignedIn("13800000106");
        CreateOrderActivity order = orderPackage("Cinema package");
        ProductOrderCpActivity cp = open(order.findViewById(R.id.layout_product_item), ProductOrderCpActivity.class);
        assertEquals("Cinema package", text(cp, R.id.tv_title));
        assertTrue(AppDriver.waitFor(() -> withText(cp.getWindow().getDecorView(), "Featured 23") != null, 15000));
        assertNotNull(withText(cp.getWindow().getDecorView(), "Featured 21"));

        OrderPayActivity pay = open(cp.findViewById(R.id.btn_buy), OrderPayActivity.class);
        assertEquals(2, orders().size());
        assertTrue(waitText(pay, R.id.tv_order_pay_name, "Cinema package"));
        assertEquals("¥ 25.00", text(pay, R.id.tv_order_pay_price));
        assertEquals(orders().get(0).sequenceId, ((PayBean) pay.getIntent().getSerializableExtra("payBean")).getSequenceId());
    }

    /**
     * The pay screen of an unpaid order of the order list: the carrier asks for an SMS code, which
     * this screen does not take; Alipay cancelled stays, Alipay paid ends at the finish page.
     */
    @Test
    public void orderPayScreenPaysAnUnpaidOrder() throws Exception {
        startSignedIn("13800000107");
        state.createOrder(user.uid, "vip_month", "", "MEMBER", "ZLX0001");
        OrderListIndexActivity list = open(openMeTab().findViewById(R.id.tv_orderlist), OrderListIndexActivity.class);
        assertTrue(AppDriver.waitFor(() -> withText(list.getWindow().getDecorView(), "VIP month") != null, 15000));
        OrderPayActivity pay = open(list.findViewById(R.id.btn_order_item_pay), OrderPayActivity.class);
        assertTrue(waitText(pay, R.id.tv_order_pay_name, "VIP month"));

        click(pay.findViewById(R.id.tv_phone));
        click(pay.findViewById(R.id.btn_order_pay));
        assertTrue(AppDriver.waitFor(() -> pay.getString(R.string.pay_phone_need_code).equals(toast()), 15000));

        click(pay.findViewById(R.id.tv_alipay));
        click(pay.findViewById(R.id.btn_order_pay));
        assertNull(next(1500));
        PayTask.nextResultStatus = "9000";
        click(pay.findViewById(R.id.btn_order_pay));
        assertTrue(next() instanceof OrderBuyFinishActivity);
        assertTrue(pay.isFinishing());
    }

    /** An unpaid order paid through the pay screen's H5 cashier: the finish page shows how long it is valid. */
    @Test
    public void orderPaidThroughThePayScreenShowsItsValidity() throws Exception {
        startSignedIn("13800000110");
        StubState.Order made = state.createOrder(user.uid, "vip_month", "", "MEMBER", "ZLX0001");
        OrderListIndexActivity list = open(openMeTab().findViewById(R.id.tv_orderlist), OrderListIndexActivity.class);
        assertTrue(AppDriver.waitFor(() -> withText(list.getWindow().getDecorView(), "VIP month") != null, 15000));
        OrderPayActivity pay = open(list.findViewById(R.id.btn_order_item_pay), OrderPayActivity.class);
        assertTrue(waitText(pay, R.id.tv_order_pay_name, "VIP month"));
        click(pay.findViewById(R.id.tv_h5));
        H5PayActivity cashier = open(pay.findViewById(R.id.btn_order_pay), H5PayActivity.class);
        android.webkit.WebView page = (android.webkit.WebView) ((X5WebView) cashier.findViewById(R.id.activity_order_h5pay_webview)).getView();

        assertTrue(state.setOrderPaid(made.sequenceId));
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, app.server.getBaseUrl() + "pay/yst-pms-api/success.jsp"));
        OrderBuyFinishActivity finish = (OrderBuyFinishActivity) next();
        assertNotNull(finish);
        // a month from today, the payment's day
        Calendar end = Calendar.getInstance();
        end.add(Calendar.MONTH, 1);
        assertEquals(finish.getString(R.string.order_indate) + new SimpleDateFormat("yyyy年MM月dd日").format(end.getTime()),
                text(finish, R.id.tv_buy_indate));
    }

    /**
     * The order list: all, paid and unpaid orders on three pages; in edit mode the ticked orders are
     * deleted on the server and the list reloads.
     */
    @Test
    public void orderListShowsTheOrdersAndDeletes() throws Exception {
        startSignedIn("13800000108");
        StubState.Order film = state.createOrder(user.uid, "film10123", "ps10123", "VIDEO", "ZLX0001");
        state.setOrderPaid(film.sequenceId);
        state.createOrder(user.uid, "vip_month", "", "MEMBER", "ZLX0001");
        OrderListIndexActivity list = open(openMeTab().findViewById(R.id.tv_orderlist), OrderListIndexActivity.class);
        ViewPager pages = (ViewPager) list.findViewById(R.id.activity_orderlist_index_viewpager);
        assertTrue(AppDriver.waitFor(() -> rows(pages, 0) == 2, 15000));
        assertEquals(1, rows(pages, 1));
        assertEquals(1, rows(pages, 2));
        RecyclerView unpaid = page(pages, 2);
        assertEquals("VIP month", ((TextView) unpaid.getChildAt(0).findViewById(R.id.tv_order_item_name)).getText().toString());

        click(list.findViewById(R.id.activity_orderlist_index_unpay_rb));
        assertEquals(2, pages.getCurrentItem());
        // edit, tick the unpaid order, delete
        tap(withText(list.getWindow().getDecorView(), list.getString(R.string.edit)));
        ((android.widget.CheckBox) page(pages, 2).getChildAt(0).findViewById(R.id.cb_order_item)).setChecked(true);
        click(list.findViewById(R.id.activity_orderlist_index_delete_btn));
        assertTrue(AppDriver.waitFor(() -> rows(pages, 0) == 1 && rows(pages, 2) == 0, 15000));
        assertEquals(1, orders().size());
        assertEquals(film.sequenceId, orders().get(0).sequenceId);
    }

    /** The list of the page at index (the pager adds its pages in order and keeps all three). */
    private static RecyclerView page(ViewPager pages, int index) {
        return pages.getChildCount() == 3 ? (RecyclerView) pages.getChildAt(index) : null;
    }

    private static int rows(ViewPager pages, int index) {
        RecyclerView page = page(pages, index);
        return page == null ? -1 : page.getAdapter().getItemCount();
    }

    /**
     * Coupons: the user's coupons on three pages (unused, used, expired), as the server sorts them;
     * an unused one that opens a page opens it.
     */
    @Test
    public void couponsAreShownInThreeTabs() throws Exception {
        startSignedIn("13800000109");
        String couponUrl = app.server.getBaseUrl() + "static/coupon.html";
        state.giveTicket(user.uid, ticket("Film coupon", "UNUSE", "20991231", "VIEW", couponUrl));
        state.giveTicket(user.uid, ticket("Used coupon", "USED", "20991231", "", ""));
        state.giveTicket(user.uid, ticket("Old coupon", "UNUSE", "20200101", "", ""));
        TicketActivity tickets = open(openMeTab().findViewById(R.id.tv_coupons), TicketActivity.class);
        ViewPager pages = (ViewPager) tickets.findViewById(R.id.vp_ticket_pager);
        assertTrue(AppDriver.waitFor(() -> ticketNames(tickets, 0).equals("[Film coupon]") && ticketNames(tickets, 1).equals("[Used coupon]")
                && ticketNames(tickets, 2).equals("[Old coupon]"), 15000));
        assertEquals(3, pages.getAdapter().getCount());

        View row = withText(ticketFragment(tickets, 0).getView(), "Film coupon");
        while (row.getId() != R.id.rl_ticket_layout) {
            row = (View) row.getParent();
        }
        CouponActivity coupon = open(row.findViewById(R.id.iv_ticket_item_to_use), CouponActivity.class);
        assertEquals(couponUrl, coupon.getIntent().getStringExtra("actionUrl"));
    }

    @Test
    public void aPageCouponWithoutAQueryOpensItsScreen() throws Exception {
        startSignedIn("13800000111");
        state.giveTicket(user.uid, ticket("Page coupon", "UNUSE", "20991231", "PAGE", VodProgramActivity.class.getName()));
        TicketActivity tickets = open(openMeTab().findViewById(R.id.tv_coupons), TicketActivity.class);
        assertTrue(AppDriver.waitFor(() -> ticketNames(tickets, 0).equals("[Page coupon]"), 15000));
        View row = withText(ticketFragment(tickets, 0).getView(), "Page coupon");
        while (row.getId() != R.id.rl_ticket_layout) {
            row = (View) row.getParent();
        }
        open(row.findViewById(R.id.iv_ticket_item_to_use), VodProgramActivity.class);
    }

    private static StubState.Ticket ticket(String name, String state, String expireDate, String action, String actionUrl) {
        StubState.Ticket t = new StubState.Ticket();
        t.ticketName = name;
        t.source = "SYSTEM";
        t.state = state;
        t.expireDate = expireDate;
        t.action = action;
        t.actionUrl = actionUrl;
        return t;
    }

    private static TicketFragment ticketFragment(TicketActivity activity, int type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof TicketFragment && f.getArguments().getInt("ID") == type) {
                return (TicketFragment) f;
            }
        }
        return null;
    }

    private static String ticketNames(TicketActivity activity, int type) {
        TicketFragment f = ticketFragment(activity, type);
        if (f == null) {
            return "";
        }
        List<String> names = new ArrayList<>();
        for (VideoTicketBean t : f.tickets) {
            names.add(t.getTicketName());
        }
        return names.toString();
    }
}
