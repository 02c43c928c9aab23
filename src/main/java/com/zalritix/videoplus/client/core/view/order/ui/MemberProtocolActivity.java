/*
 * Shows the member protocol page from app assets in a WebView under a toolbar titled with the
 * member_protocol string.
 */
package com.zalritix.videoplus.client.core.view.order.ui;

import android.content.res.Resources;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalritix.videoplus.client.BaseToolbarActivity;
import com.zalritix.videoplus.client.hlj.R;

public class MemberProtocolActivity extends BaseToolbarActivity {

    private Resources resources;

    @BindView(R.id.activity_member_protocol_webview)
    WebView mWebView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding fills mWebView, which the settings and the page load below need.
        ButterKnife.bind(this);
        resources = getResources();
        setToolbarTitle(getString(R.string.member_protocol));
        setRightViews(false, 0, false, 0);

        WebSettings settings = mWebView.getSettings();
        // Overview mode combined with a wide viewport scales the page out so its full width fits
        // the screen.
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        // Picks the protocol page for the build's channel, which is TPHLJ here
        if ("TPJS".equals("TPHLJ")) {
            mWebView.loadUrl("file:///android_asset/js_mobile_member_protocol.html");
        } else if("TPBJ".equals("TPHLJ")){
            mWebView.loadUrl("file:///android_asset/bj_member_protocol.html");
        } else if("TPDMG".equals("TPHLJ")){
            mWebView.loadUrl("file:///android_asset/dmg_member_protocol.html");
        } else {
            mWebView.loadUrl("file:///android_asset/zalritix_member_protocol.html");
        }
    }

    /**
     * Supplies the layout resource that holds the protocol WebView.
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_member_protocol;
    }
}
