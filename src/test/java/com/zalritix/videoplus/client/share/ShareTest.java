package com.zalritix.videoplus.client.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zalritix.videoplus.client.MainActivity;
import com.zalritix.videoplus.client.core.bean.home.HotBean;
import com.zalritix.videoplus.client.core.view.home.adapter.HotAdapter;
import com.zalritix.videoplus.client.core.view.home.ui.HotBaseFragment;
import com.zalritix.videoplus.client.core.view.play.ui.PlayDetailActivity;
import com.zalritix.videoplus.client.core.view.play.ui.ShareActivity;
import com.zalritix.videoplus.client.core.view.play.ui.ShareLocalActivity;
import com.zalritix.videoplus.client.hlj.R;
import com.zalritix.videoplus.client.push.PushApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/** Sharing by SMS (a hot video, a programme from the play screen): the messaging app opens with the title and link. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    private final PushApp app = new PushApp();

    @After
    public void tearDown() {
        app.close();
    }

    @Test
    public void aShareBySmsStartsTheSmsAppWithTheTitleAndLink() throws Exception {
        MainActivity main = app.startLoggedIn("13800138079");
        View tab = PushApp.findText(main.findViewById(R.id.mainBottom), "Hot");
        while (tab.getParent() != main.findViewById(R.id.mainBottom)) {
            tab = (View) tab.getParent();
        }
        tab.performClick();
        RecyclerView[] list = {null};
        assertTrue(app.until(() -> {
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f instanceof HotBaseFragment && f.isVisible()) {
                    for (Fragment page : f.getChildFragmentManager().getFragments()) {
                        if (page.getUserVisibleHint() && page.getView() != null) {
                            list[0] = (RecyclerView) page.getView().findViewById(R.id.rv_hot);
                            return list[0].getChildCount() > 0;
                        }
                    }
                }
            }
            return false;
        }, 15000));
        HotBean.ListBean video = ((HotAdapter) list[0].getAdapter()).items.get(0);
        list[0].findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_share).performClick();
        Activity sheet = app.next(5000);
        assertTrue(String.valueOf(sheet), sheet instanceof ShareLocalActivity);
        sheet.findViewById(R.id.tv_sharelocal_contact).performClick();
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.activity_sharelocal_llcenter).getVisibility());
        // ButterKnife takes one click per frame.
        shadowOf(Looper.getMainLooper()).idle();
        sheet.findViewById(R.id.activity_sharelocalbt_confirm).performClick();
        Intent sms = app.nextIntent(5000);
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:", sms.getDataString());
        String body = sms.getStringExtra("sms_body");
        String link = app.driver.server.serviceUrl("hvshare") + "?";
        assertTrue(body, body.startsWith(video.getTitle() + "  " + link));
        assertTrue(body, body.endsWith("&cid=" + video.getId()));
        assertTrue(sheet.isFinishing());
    }

    /**
     * A share by SMS from the play screen: the server takes the share, the message holds the
     * programme's name and link, and the link answers with the programme's page.
     */
    @Test
    public void aShareBySmsFromThePlayScreenLinksToTheProgramme() throws Exception {
        MainActivity main = app.startLoggedIn("13800138080");
        Activity play = app.openHomeTile(main, "Featured 21");
        assertTrue(String.valueOf(play), play instanceof PlayDetailActivity);
        assertTrue(app.until(() -> play.findViewById(R.id.iv_share) != null, 15000));
        play.findViewById(R.id.iv_share).performClick();
        Activity sheet = app.next(5000);
        assertTrue(String.valueOf(sheet), sheet instanceof ShareActivity);
        sheet.findViewById(R.id.tv_share_contact).performClick();
        // ButterKnife takes one click per frame.
        shadowOf(Looper.getMainLooper()).idle();
        sheet.findViewById(R.id.activity_sharebutton_confirm).performClick();
        Intent sms = app.nextIntent(10000);
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        String body = sms.getStringExtra("sms_body");
        assertTrue(body, body.startsWith("Featured 21  " + app.driver.server.serviceUrl("share") + "?"));
        assertTrue(body, body.contains("&ctype=vod&") && body.endsWith("&cid=ps10121"));
        // The friend opens the link (a browser sends its spaces encoded).
        HttpURLConnection link = (HttpURLConnection) new URL(body.substring("Featured 21  ".length()).replace(" ", "%20")).openConnection();
        assertEquals(200, link.getResponseCode());
        String page = new Scanner(link.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        assertTrue(page, page.contains("<h1>Featured 21</h1>") && page.contains("Director: Li Wei"));
    }
}
