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
import com.zalritix.videoplus.client.core.view.play.ui.ShareLocalActivity;
import com.zalritix.videoplus.client.hlj.R;
import com.zalritix.videoplus.client.push.PushApp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Sharing a hot video by SMS: the share sheet opens the messaging app with the video's title and link. */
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
}
