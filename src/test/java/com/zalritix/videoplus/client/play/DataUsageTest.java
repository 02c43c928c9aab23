package com.zalritix.videoplus.client.play;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.zalritix.videoplus.client.MainActivity;
import com.zalritix.videoplus.client.core.view.play.ui.PlayDetailActivity;
import com.zalritix.videoplus.client.hlj.R;
import com.zalritix.videoplus.client.push.PushApp;
import com.zalritix.videoplus.client.widget.webview.X5WebView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** On mobile data (Robolectric's network) the play screen shows the data-usage page the user centre names for the phone. */
@RunWith(RobolectricTestRunner.class)
public class DataUsageTest {
    private final PushApp app = new PushApp();

    @After
    public void tearDown() {
        app.close();
    }

    @Test
    public void onMobileDataThePlayScreenShowsTheDataUsagePageOfThePhone() throws Exception {
        MainActivity main = app.startLoggedIn("13800138099");
        Activity play = app.openHomeTile(main, "Featured 21");
        assertTrue(String.valueOf(play), play instanceof PlayDetailActivity);
        WebView page = (WebView) ((X5WebView) play.findViewById(R.id.media_data_usage)).getView();
        String prefix = app.driver.server.serviceUrl("bss") + "mobile/dataUsage?token=";
        assertTrue(app.until(() -> String.valueOf(shadowOf(page).getLastLoadedUrl()).startsWith(prefix), 10000));
    }
}
