/*
 * Wraps an X5 web view: release stops loading, hides the view and stops progress handling, and the
 * view client decides where http and https links open.
 */
package com.zalritix.videoplus.client.core.view.play.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.zalritix.videoplus.client.core.view.load.WebViewActivity;
import com.zalritix.videoplus.client.widget.webview.X5WebView;

public class X5WebController {
    static final String TAG = X5WebController.class.getSimpleName();
    /**
     * Checked by ProgressChromeClient; once false, progress updates no longer show the view or set
     * pageLoaded.
     */
    boolean loadingEnabled = true;
    X5WebView webView;
    String lastUrl;
    /**
     * Static, so it is shared by every controller; nothing in this file sets it back to false.
     */
    static boolean pageLoaded = false;

    private Context context;

    public X5WebController(Context context, X5WebView webView) {
        this.context = context;
        // webView must not be null, because it is dereferenced on the next line.
        this.webView = webView;
        this.webView.setBackgroundColor(0);
    }

    public final void release() {
        if (webView != null) {
            webView.stopLoading();
            webView.setVisibility(View.GONE);
        }
        this.loadingEnabled = false;
    }

    public static boolean isPageLoaded() {
        return pageLoaded;
    }

    WebViewClient webViewClient = new WebViewClient() {
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            Log.i(X5WebController.TAG, "shouldOverrideUrlLoading url = " + url);
            boolean flag = false;
            // An empty URL, or one that is not http or https, returns false and leaves the WebView
            // to load it.
            if(!TextUtils.isEmpty(url) && (url.startsWith("http:") || url.startsWith("https:"))) {
                // A new URL opens in WebViewActivity, and returning true stops this view from
                // loading it; a URL equal to lastUrl is reloaded in the view passed in, and false
                // is returned.
                if(!url.equals(lastUrl)) {
                    Intent intent = new Intent(context, WebViewActivity.class);
                    intent.putExtra("actionUrl", url);
                    context.startActivity(intent);
                    flag = true;
                } else {
                    webView.loadUrl(url);
                }
            }
            return flag;
        }

        public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
            super.onPageStarted(webView, url, bitmap);
            Log.i(X5WebController.TAG, "onPageStarted: url = " + url);
        }

        public void onPageFinished(WebView webView, String url) {
            Log.d(X5WebController.TAG, " onPageFinished ");
            super.onPageFinished(webView, url);
        }
    };

}
