package com.zalritix.videoplus.client.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.zalritix.videoplus.client.MainActivity;
import com.zalritix.videoplus.client.core.bean.play.PlayData;
import com.zalritix.videoplus.client.core.view.home.ui.HomeFragment;
import com.zalritix.videoplus.client.core.view.home.ui.HotBaseFragment;
import com.zalritix.videoplus.client.core.view.live.ui.LiveFragment;
import com.zalritix.videoplus.client.core.view.load.AdActivity;
import com.zalritix.videoplus.client.core.view.load.LoadWindowActivity;
import com.zalritix.videoplus.client.core.view.load.WebViewActivity;
import com.zalritix.videoplus.client.core.view.order.ui.OpenVipActivity;
import com.zalritix.videoplus.client.core.view.order.ui.TicketActivity;
import com.zalritix.videoplus.client.core.view.person.ui.MsgDetailActivity;
import com.zalritix.videoplus.client.core.view.person.ui.UserDetailActivity;
import com.zalritix.videoplus.client.core.view.play.ui.PlayDetailActivity;
import com.zalritix.videoplus.client.core.view.vod.ui.FilterSortActivity;
import com.zalritix.videoplus.client.core.view.vod.ui.SearchActivity;
import com.zalritix.videoplus.client.core.view.vod.ui.VodProgramActivity;
import com.zalritix.videoplus.client.core.view.watchlist.ui.WatchListFragment;
import com.zalritix.videoplus.client.hlj.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Pushes sent by the server to the app's registered client id: in the foreground a banner or a
 * dialog on the current screen, in the background a notification; either opens the screen of the
 * push's action type and marks the message read.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private final PushApp app = new PushApp();

    @After
    public void tearDown() {
        app.close();
    }

    @Test
    public void plainPushesOpenTheirScreenFromTheBannerAndAreMarkedRead() throws Exception {
        MainActivity main = app.startLoggedIn("13800138019");
        PushApp.foreground(true);
        String msgId = app.pushWhenRegistered("product", "{}", "VIP", "Become a member");
        Intent vip = openFromBanner(main, "Become a member");
        assertEquals(OpenVipActivity.class.getName(), vip.getComponent().getClassName());
        assertTrue(app.until(() -> app.isRead(msgId), 5000));
        assertEquals(TicketActivity.class.getName(), pushAndOpenFromBanner(main, "discountCard", "{}", "A new coupon").getComponent().getClassName());
        assertEquals(SearchActivity.class.getName(), pushAndOpenFromBanner(main, "search", "{}", "Find it").getComponent().getClassName());
        assertEquals(FilterSortActivity.class.getName(), pushAndOpenFromBanner(main, "filter", "{}", "Pick a genre").getComponent().getClassName());
    }

    @Test
    public void linkPushesOpenTheirPageAndCloseWebviewClosesIt() throws Exception {
        MainActivity main = app.startLoggedIn("13800138029");
        PushApp.foreground(true);
        app.pushWhenRegistered("epg", "{\"cid\":\"ps10121\",\"exp\":\"{\\\"parentid\\\":\\\"c7\\\"}\"}", "New", "New episodes");
        Intent epg = openFromBanner(main, "New episodes");
        assertEquals(VodProgramActivity.class.getName(), epg.getComponent().getClassName());
        assertEquals("ps10121", epg.getStringExtra("subcatgId"));
        assertEquals("c7", epg.getStringExtra("catgId"));
        String page = app.driver.server.getBaseUrl() + "static/custom.html?a=1&b=2";
        Intent web = pushAndOpenFromBanner(main, "webview", "{\"linkUrl\":\"" + java.net.URLEncoder.encode(page, "UTF-8") + "\"}", "Read this");
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(page, web.getStringExtra("actionUrl"));
        // While the page is open, a closeWebview push closes it.
        Activity webView = app.launch(web);
        app.push("closeWebview", "{}", "", "Done", "");
        openFromBanner(webView, "Done");
        assertTrue(webView.isFinishing());
    }

    @Test
    public void tabPushesSwitchTheMainScreenToTheirTab() throws Exception {
        MainActivity main = app.startLoggedIn("13800138039");
        PushApp.foreground(true);
        app.pushWhenRegistered("tab_live", "{\"cid\":\"ch1\"}", "Live", "On air now");
        openTab(main, openFromBanner(main, "On air now"), LiveFragment.class);
        openTab(main, pushAndOpenFromBanner(main, "tab_hvideo", "{}", "Hot videos"), HotBaseFragment.class);
        openTab(main, pushAndOpenFromBanner(main, "tab_lookepg", "{}", "Your list"), WatchListFragment.class);
        openTab(main, pushAndOpenFromBanner(main, "tab_index", "{}", "Home again"), HomeFragment.class);
    }

    @Test
    public void sharePushesOpenThePlayerOrTheMessage() throws Exception {
        MainActivity main = app.startLoggedIn("13800138049");
        PushApp.foreground(true);
        // A shared programme asks first, then plays it.
        String share = app.pushWhenRegistered("share", "{\"ctype\":\"vod\",\"cid\":\"ps10121\"}", "From Ann", "Ann shared Featured 21");
        Intent played = openFromDialog("Ann shared Featured 21", R.string.xmpp_watchnow);
        assertEquals(PlayDetailActivity.class.getName(), played.getComponent().getClassName());
        PlayData playData = (PlayData) played.getSerializableExtra("PlayData");
        assertEquals("vod", playData.getVideoType());
        assertEquals("ps10121", playData.getProgramSetId());
        assertTrue(played.getBooleanExtra("isSearchHistory", false));
        assertTrue(app.until(() -> app.isRead(share), 5000));
        // An invitation joins the inviter's room, without the message panel.
        app.push("invite", "{\"ctype\":\"live\",\"cid\":\"ch1\",\"exp\":\"{\\\"meetId\\\":\\\"room9\\\"}\"}", "Ann", "Watch with Ann", "");
        Intent invited = openFromDialog("Watch with Ann", R.string.xmpp_appoint);
        playData = (PlayData) invited.getSerializableExtra("PlayData");
        assertEquals("live", playData.getVideoType());
        assertEquals("ch1", playData.getUuid());
        assertEquals("room9", playData.getRoomId());
        assertFalse(invited.getBooleanExtra("isSearchHistory", true));
        // A shared album shows the message itself.
        app.push("mediaShare", "{\"ctype\":\"photo\"}", "Ann", "Ann's photos", "");
        Intent media = openFromDialog("Ann's photos", R.string.xmpp_goto);
        assertEquals(MsgDetailActivity.class.getName(), media.getComponent().getClassName());
        assertEquals("Ann's photos", ((MessageBean) media.getSerializableExtra("MsgPushData")).getDesc());
        // A text has no dialog: its banner opens it, with its text and time.
        Intent text = pushAndOpenFromBanner(main, "text", "{}", "Hello there");
        assertEquals(MsgDetailActivity.class.getName(), text.getComponent().getClassName());
        Activity detail = app.launch(text);
        assertEquals("Hello there", ((TextView) detail.findViewById(R.id.tv_desc)).getText().toString());
        assertFalse(((TextView) detail.findViewById(R.id.tv_time)).getText().toString().isEmpty());
        detail.onBackPressed();
        // A replay to play names its channel, programme and times.
        Intent replay = pushAndOpenFromBanner(main, "playDetail",
                "{\"ctype\":\"replay\",\"cid\":\"ch2\",\"pid\":\"p5\",\"exp\":\"{\\\"startTime\\\":100,\\\"endTime\\\":200}\"}", "Missed it?");
        playData = (PlayData) replay.getSerializableExtra("PlayData");
        assertEquals("replay", playData.getVideoType());
        assertEquals("ch2", playData.getUuid());
        assertEquals("p5", playData.getProgramId());
        assertEquals(100L, playData.getStartTime());
        assertEquals(200L, playData.getEndTime());
    }

    @Test
    public void pushesInTheBackgroundAreNotificationsThatEachStartTheAppAtTheirMessage() throws Exception {
        MainActivity main = app.startLoggedIn("13800138059");
        // The user leaves the app with two presses of back.
        main.onBackPressed();
        main.onBackPressed();
        assertTrue(app.until(() -> app.running.isEmpty(), 5000));
        PushApp.foreground(false);
        String older = app.pushWhenRegistered("share", "{\"ctype\":\"vod\",\"cid\":\"ps10121\"}", "From Ann", "Ann shared Featured 21");
        android.app.NotificationManager nm = (android.app.NotificationManager) PushApp.context().getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(app.until(() -> shadowOf(nm).getAllNotifications().size() == 1, 10000));
        String newer = app.pushWhenRegistered("share", "{\"ctype\":\"vod\",\"cid\":\"ps10122\"}", "From Bob", "Bob shared Featured 22");
        assertTrue(app.until(() -> shadowOf(nm).getAllNotifications().size() == 2, 10000));
        Notification first = notification(nm, "Ann shared Featured 21");
        assertEquals("From Ann", shadowOf(first).getContentTitle().toString());
        // A tap on the older one starts the app without the ad, and the main screen opens its message.
        first.contentIntent.send();
        Activity load = app.next(10000);
        assertTrue(String.valueOf(load), load instanceof LoadWindowActivity);
        assertTrue(app.next(15000) instanceof AdActivity);
        assertTrue(app.next(15000) instanceof MainActivity);
        Activity detail = app.next(15000);
        assertTrue(String.valueOf(detail), detail instanceof MsgDetailActivity);
        assertEquals(older, ((MessageBean) detail.getIntent().getSerializableExtra("MsgPushData")).getMsgId());
        assertTrue(app.until(() -> "From Ann".equals(((TextView) detail.findViewById(R.id.tv_title)).getText().toString())
                && "Ann shared Featured 21".equals(((TextView) detail.findViewById(R.id.tv_desc)).getText().toString()), 10000));
        assertTrue(app.until(() -> app.isRead(older), 5000));
        assertFalse(app.isRead(newer));
        // The newer one, tapped with the app in front, opens its own.
        PushApp.foreground(true);
        notification(nm, "Bob shared Featured 22").contentIntent.send();
        Intent second = app.nextIntent(15000);
        assertNotNull(second);
        assertEquals(newer, ((MessageBean) second.getSerializableExtra("MsgPushData")).getMsgId());
    }

    @Test
    public void loggingOutRevokesTheClientIdSoNoPushIsSent() throws Exception {
        MainActivity main = app.startLoggedIn("13800138069");
        app.pushWhenRegistered("text", "{}", "", "Before");
        Activity detail = app.launch(new Intent(main, UserDetailActivity.class));
        detail.findViewById(R.id.btn_cancle).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        PushApp.findText(dialog.getWindow().getDecorView(), main.getString(R.string.ok)).performClick();
        assertTrue(app.until(() -> "001".equals(app.push("text", "{}", "", "After", "").getString("code")), 10000));
    }

    // ---------------------------------------------------------------- helpers

    private static Notification notification(android.app.NotificationManager nm, String text) {
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            if (text.equals(shadowOf(n).getContentText().toString())) {
                return n;
            }
        }
        throw new AssertionError("no notification: " + text);
    }

    private Intent pushAndOpenFromBanner(Activity on, String actionType, String actionData, String desc) throws Exception {
        assertEquals("000", app.push(actionType, actionData, "", desc, "").getString("code"));
        return openFromBanner(on, desc);
    }

    /** Waits for the push's banner on the screen, taps it; the screen it starts. */
    private Intent openFromBanner(Activity on, String desc) throws Exception {
        assertTrue("no banner: " + desc, app.until(() -> {
            View banner = on.findViewById(9900);
            return banner != null && banner.getVisibility() == View.VISIBLE
                    && desc.equals(((TextView) banner.findViewById(R.id.tv_content)).getText().toString());
        }, 10000));
        on.findViewById(9900).findViewById(R.id.messageBody).performClick();
        return app.nextIntent(5000);
    }

    /** Waits for the push's dialog, taps the button; the screen it starts. */
    private Intent openFromDialog(String desc, int button) throws Exception {
        assertTrue("no dialog: " + desc, app.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && PushApp.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), desc) != null, 10000));
        Dialog dialog = ShadowDialog.getLatestDialog();
        PushApp.findText(dialog.getWindow().getDecorView(), dialog.getContext().getString(button)).performClick();
        return app.nextIntent(5000);
    }

    /** The main screen gets the push's intent again (it is single-task); the tab it shows. */
    private void openTab(MainActivity main, Intent intent, Class<? extends Fragment> tab) throws Exception {
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        app.controller(main).newIntent(intent);
        assertTrue(tab.getSimpleName(), app.until(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f.isAdded() && !f.isHidden() && tab.isInstance(f)) {
                    return true;
                }
            }
            return false;
        }, 10000));
    }
}
