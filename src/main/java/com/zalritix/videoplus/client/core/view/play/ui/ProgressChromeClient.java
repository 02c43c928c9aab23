/*
 * Reacts to page-load progress for an X5WebController's view. While the controller's view exists
 * and loading is enabled, it turns on the crash reporter's JavaScript monitor and logs the
 * progress. At 100 it shows the view and sets the class-wide loaded flag.
 */
package com.zalritix.videoplus.client.core.view.play.ui;

import android.util.Log;
import android.view.View;

import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

final class ProgressChromeClient extends WebChromeClient {
    final X5WebController controller;

    ProgressChromeClient(X5WebController controller) {
        this.controller = controller;
    }

    public final void onProgressChanged(WebView webView, int newProgress) {
        super.onProgressChanged(webView, newProgress);
        if(controller.webView != null) {
            // release() clears loadingEnabled, so progress reported after release is ignored.
            if(controller.loadingEnabled) {
                // 腾讯bug管理平台
                CrashReport.setJavascriptMonitor(controller.webView.getCrashReport(), true);
                Log.i(X5WebController.TAG, "newProgress = " + newProgress);
                if(newProgress == 100) {
                    controller.webView.setVisibility(View.VISIBLE);
                    X5WebController.pageLoaded = true;
                }
            }
        }
    }
}
