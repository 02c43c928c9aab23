/*
 * Shows a full-screen translucent web page for the URL passed in the "actionUrl" extra. onCreate
 * builds an X5WebView in code, sets it as the content view over a partly transparent background
 * color, and onDestroy tears it down. onResume and getPageName both report the page id "17".
 */
package com.zalritix.videoplus.client.core.view.load;

import android.graphics.PixelFormat;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.zalritix.videoplus.client.BaseActivity;
import com.zalritix.videoplus.client.hadoop.ZalritixClickAgent;
import com.zalritix.videoplus.client.hlj.R;
import com.zalritix.videoplus.client.widget.webview.X5WebView;

/**
 * 优惠券
 */
public class CouponActivity extends BaseActivity {

    /**
     * Read once from the intent in onCreate and loaded as is.
     */
    private String actionUrl;
    private X5WebView webView;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A translucent pixel format and status bar let the partly transparent web view background
        // show what lies behind it.
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        webView = new X5WebView(this, null);
        FrameLayout.LayoutParams params =
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(params);
        setContentView(webView);

        actionUrl = getIntent().getStringExtra("actionUrl");

        webView.setBackgroundColor(getResources().getColor(R.color.transparent_60));
        // The progress callback only defers to the default behavior.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override public void onProgressChanged(WebView webView, int i) {
                super.onProgressChanged(webView, i);
            }
        });
        Log.d("CouponActivity", "loadUrl = " + actionUrl);
        webView.loadUrl(actionUrl);
    }

    @Override protected void onResume() {
        super.onResume();
        // The same id that getPageName returns.
        ZalritixClickAgent.setCurWidgetId("17");
    }

    @Override public final String getPageName() {
        return "17";
    }

    @Override protected void onDestroy() {
        // Stops loading and destroys the web view before super.onDestroy; setting the field to
        // null makes the check skip this on any later call.
        if (webView != null) {
            webView.stopLoading();
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }

        super.onDestroy();
    }
}
