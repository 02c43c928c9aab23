/*
 * Stand-in for the Tencent X5 browser SDK (TBS, package com.tencent.smtt; not served by Maven
 * Central): WebChromeClient, with the X5 callbacks the app overrides; the X5 WebView feeds them from
 * the system WebView's chrome client.
 */
package com.tencent.smtt.sdk;

import android.view.View;

import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;

public class WebChromeClient {

    public void onProgressChanged(WebView view, int newProgress) {
    }

    public void onReceivedTitle(WebView view, String title) {
    }

    public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
    }

    public void onHideCustomView() {
    }
}
