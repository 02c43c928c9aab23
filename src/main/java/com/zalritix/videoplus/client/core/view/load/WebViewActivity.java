/*
 * Shows a web page in an in-app web view on a toolbar screen. onCreate reads the page address,
 * share metadata and an orientation flag from the launching intent, and sets up title and progress
 * handling. It then either passes the current user's phone number to
 * LoginTokenPresenter.gotoThirdHosp or loads the address directly. The TokenView callbacks
 * showLoginSuccess and showLoginError both end by loading the page. Back presses walk the web
 * history before leaving, and onDestroy tears the web view down.
 */
package com.zalritix.videoplus.client.core.view.load;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.zalritix.videoplus.client.BaseToolbarNoSwipeActivity;
import com.zalritix.videoplus.client.core.contract.home.TokenContract;
import com.zalritix.videoplus.client.core.dao.UserInfoDbManager;
import com.zalritix.videoplus.client.core.bean.login.UserToken;
import com.zalritix.videoplus.client.core.home.LoginTokenPresenter;
import com.zalritix.videoplus.client.hlj.R;
import com.zalritix.videoplus.client.widget.webview.X5WebView;

public class WebViewActivity extends BaseToolbarNoSwipeActivity implements TokenContract.TokenView {

    @BindView(R.id.activity_web_view)
    X5WebView mWebView;
    @BindView(R.id.toolbar_web)
    View toolbarWeb;

    /**
     * Extras from the launching intent, each null when absent. The title, description and
     * thumbnail are the fallbacks that ShareNavRunnable uses when sharing.
     */
    String actionUrl;
    String actionTitle;
    String actionDesc;
    String actionThumb;
    private String dictionaryKey;
    private static final String logTag = WebViewActivity.class.getSimpleName();
    private LoginTokenPresenter presenter;
    /**
     * Comes from the isPortrait extra and is false when absent. When it is true, onResume keeps
     * the screen in portrait.
     */
    boolean portraitMode;

    @Override
    public int getLayoutId() {
        return R.layout.activity_web_view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        actionUrl = intent.getStringExtra("actionUrl");
        actionTitle = intent.getStringExtra("actionTitle");
        actionDesc = intent.getStringExtra("actionDesc");
        actionThumb = intent.getStringExtra("actionThumb");
        dictionaryKey = intent.getStringExtra("dictionaryKey");
        portraitMode = intent.getBooleanExtra("isPortrait", false);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView webView, String s) {
                super.onReceivedTitle(webView, s);
                // Titles longer than ten characters are cut to ten plus an ellipsis, so "Hello
                // World Page" shows as "Hello Worl...". A null title is passed on unchanged.
                if (s != null && s.length() > 10) {
                    s = s.substring(0, 10) + "...";
                }
                setToolbarTitle(s);
            }

            @Override
            public void onProgressChanged(WebView webView, int i) {
                super.onProgressChanged(webView, i);
                mWebView.updateProgress(i);
            }

            @Override
            public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {
                Log.i("X5WebView", "onShowCustomView");
                super.onShowCustomView(view, customViewCallback);
            }

            @Override
            public void onHideCustomView() {
                Log.i("X5WebView", "onHideCustomView");
                super.onHideCustomView();
            }

        });
        presenter = new LoginTokenPresenter(this);
        boolean isTPhlj = TextUtils.equals("TPJS", "TPHLJ");
        boolean isShjf = TextUtils.equals(dictionaryKey, "THIRD_SHJF");

        if(isTPhlj && isShjf){
            // Stays empty if the current-user lookup throws, and the presenter is still called
            // with it.
            String telNum = "";
            try {
                telNum = UserInfoDbManager.getInstance().getCurrentUser().getPhoneNo();
            } catch (Exception e) {
                e.printStackTrace();
            }
            presenter.gotoThirdHosp(telNum);
        }else{
            Log.d("mahc","loadUrl = "+actionUrl);
            mWebView.loadUrl(actionUrl);
        }
        // Starts with the right toolbar view turned off. ShareNavRunnable is what turns it on with
        // the share icon.
        setRightViews(false, 0, false, 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The request is made only when the current one is not already portrait, so the same call
        // is not repeated on every resume.
        if(portraitMode && getRequestedOrientation()!= ActivityInfo.SCREEN_ORIENTATION_PORTRAIT){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        try {
            super.onConfigurationChanged(newConfig);
            // Orientation is read from the resources rather than newConfig. An undefined
            // orientation leaves the toolbar as it was.
            int orientation = getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                toolbarWeb.setVisibility(View.GONE);
            } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                toolbarWeb.setVisibility(View.VISIBLE);
            }
        }catch(Exception e){}
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back with web history goes one page back inside the view and returns to portrait,
        // consuming the key. With no history, the default handling runs.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // 旋转为竖屏
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mWebView != null) {
            mWebView.stopLoading();
            ViewParent parent = mWebView.getParent();
            // The view is detached from its parent before destroy, so the layout no longer holds
            // it.
            if(parent != null && parent instanceof ViewGroup){
                ((ViewGroup)parent).removeView(mWebView);
            }
            mWebView.removeAllViews();
            mWebView.destroy();
            // Nulling the field lets showLoginSuccess and showLoginError skip loading when they
            // run after destruction.
            mWebView = null;
        }
    }

    @Override
    public void showLoginSuccess(UserToken token) {
        //重新构造url
        String urlToken = token.getToken();
        // The token is added as a query parameter, so a token abc turns an address ending in /page
        // into one ending in /page?token=abc.
        actionUrl = actionUrl + "?token=" + urlToken;
        Log.d("mahc","loadUrl = "+actionUrl);
        if (!isDestroyed() && !isFinishing()) {
            if(mWebView!=null){
                mWebView.loadUrl(actionUrl);
            }
        }
    }

    @Override
    public void showLoginError(String errorMsg) {
        Log.i(logTag, "load error:" + errorMsg);
        // On error the page is loaded without a token, under the same guard against a finishing or
        // destroyed activity.
        if (!isDestroyed() && !isFinishing()) {
            if(mWebView!=null){
                mWebView.loadUrl(actionUrl);
            }
        }
    }

}
