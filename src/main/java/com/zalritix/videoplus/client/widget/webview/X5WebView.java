/*
 * Hosts web pages in an X5 WebView that has a thin progress bar across its top and a JavaScript
 * bridge for page scripts. Loads through loadUrl or postUrl, and page starts seen by the view
 * client, record the current page host. The first URL loaded is kept as the app page, and the
 * bridge's getUserInfo compares the two hosts before it returns anything. Chrome-client progress
 * events drive the bar and re-register the crash-report JavaScript monitor through
 * CrashReportAdapter, which forwards the crash library's calls back to this view. Links with
 * non-web schemes leave the view as VIEW intents.
 */
package com.zalritix.videoplus.client.widget.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.bugly.crashreport.crash.h5.H5JavaScriptInterface;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.zalritix.videoplus.client.App;
import com.zalritix.videoplus.client.core.dao.UserInfoDbManager;
import com.zalritix.videoplus.client.core.bean.WebNavBean;
import com.zalritix.videoplus.client.core.bean.login.UserInfoBean;
import com.zalritix.videoplus.client.core.view.load.WebViewActivity;
import com.zalritix.videoplus.client.core.view.load.ShareNavRunnable;
import com.zalritix.videoplus.client.hlj.R;
import com.zalritix.videoplus.client.push.MessageBean;
import com.zalritix.videoplus.client.push.MessageManager;
import com.zalritix.videoplus.client.utils.ChannelUtil;
import com.zalritix.videoplus.client.utils.DeviceUtils;
import com.zalritix.videoplus.client.utils.NetworkUtils;
import com.zalritix.videoplus.client.utils.ServerConfig;

import java.util.Map;

import org.json.JSONObject;

/**
 * 封装腾讯X5 WebView
 */
public class X5WebView extends WebView {

    /**
     * 上下文
     */
    Context        context;

    /**
     * Assigned as the last step of initWebView, so it stays null until a constructor has finished.
     */
    private CrashReportAdapter crashReportAdapter;

    /**
     * 加载进度条
     */
    public ProgressBar progressBar;

    /**
     * The first page loaded here is the app's own; the bridge hands the user record only to pages
     * of its host, not to a page that a link led to elsewhere.
     */
    private Uri appPage;
    /**
     * Volatile because the bridge methods read it off the UI thread, while noteLoad and
     * onPageStarted write it on the UI side.
     */
    private volatile String pageHost;

    /**
     * 构造方法。
     *
     * @param context 上下文
     * @param attrs   布局属性
     */
    @SuppressLint("SetJavaScriptEnabled")
    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Field initializers for both clients run after super() returns and before this call, so
        // initWebView installs non-null clients.
        initWebView(context);
    }

    /**
     * 构造方法。
     *
     * @param context 上下文
     */
    public X5WebView(Context context) {
        super(context);
        initWebView(context);
    }

    private WebChromeClient webChromeClient = new WebChromeClient() {

                                                @Override
                                                public void onProgressChanged(WebView webView, int newProgress) {
                                                    // Runs on every progress step, so the monitor is
                                                    // registered again for each page this view shows.
                                                    CrashReport.setJavascriptMonitor(crashReportAdapter, true);
                                                    super.onProgressChanged(webView, newProgress);
                                                    updateProgress(newProgress);
                                                }
                                            };

    private WebViewClient webViewClient  = new WebViewClient() {

                                                @Override
                                                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                                    // Web URLs stay in this view. They go through the
                                                    // overridden loadUrl, so pageHost moves to the new
                                                    // host.
                                                    if (!TextUtils.isEmpty(url) && (url.startsWith("http:") || url.startsWith("https:"))) {
                                                        view.loadUrl(url);
                                                    } else {
                                                        try {
                                                            // Any other scheme, an empty URL included, is handed
                                                            // to the system. NEW_TASK is needed because the
                                                            // stored context need not be an Activity.
                                                            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                                            context.startActivity(intent);
                                                            return true;
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                    return false;
                                                }

                                                @Override
                                                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                                                    // Also catches redirects and navigations that never
                                                    // pass through loadUrl. A page that moves to another
                                                    // host therefore stops receiving user data.
                                                    pageHost = Uri.parse(url).getHost();
                                                }
                                            };

    @Override
    public void loadUrl(String url) {
        noteLoad(url);
        super.loadUrl(url);
    }

    @Override
    public void postUrl(String url, byte[] postData) {
        noteLoad(url);
        super.postUrl(url, postData);
    }

    /**
     * Only the first URL ever loaded sets appPage, and each later load replaces only pageHost.
     * Example: load a page on host A, then one on host B; appPage keeps A, pageHost becomes B, and
     * getUserInfo returns an empty string.
     */
    private void noteLoad(String url) {
        if (appPage == null) {
            appPage = Uri.parse(url);
        }
        pageHost = Uri.parse(url).getHost();
    }

    public final void updateProgress(int newProgress) {
        // A value of 100 hides the bar. Any other value, such as 40, shows the bar again if it was
        // hidden and sets it to 40 of the 100 maximum.
        if (newProgress == 100) {
            this.progressBar.setVisibility(View.GONE);
        } else {
            if (this.progressBar.getVisibility() == View.GONE) {
                this.progressBar.setVisibility(View.VISIBLE);
            }
            this.progressBar.setProgress(newProgress);
        }
    }

    /**
     * 初始化WebView
     * 
     * @param context
     *            上下文
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView(Context context) {

        this.context = context;

        //加载进度条
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // Full width, 5 pixels tall, placed at x 0, y 0 so it sits over the top edge of the page.
        progressBar.setLayoutParams(new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.MATCH_PARENT, 5, 0, 0));
        progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.progress_bar));
        // Matches the 0 to 100 range that onProgressChanged reports.
        progressBar.setMax(100);
        addView(progressBar);

        //设定WebViewClient
        setWebViewClient(webViewClient);

        //设定WebChroomClient
        setWebChromeClient(webChromeClient);

        //WebView 设置
        WebSettings webSetting = getSettings();
        webSetting.setDefaultTextEncodingName("UTF-8");
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setJavaScriptEnabled(true);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setAllowFileAccess(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSetting.setSupportZoom(false);
        webSetting.setBuiltInZoomControls(true);
        webSetting.setUseWideViewPort(true);
        webSetting.setSupportMultipleWindows(true);
        webSetting.setAppCacheEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setGeolocationEnabled(true);
        webSetting.setAppCacheMaxSize(Long.MAX_VALUE);
        webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);
        // Pages are always fetched from the network instead of the HTTP cache.
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // The X5 extension can be null, so the page cache capacity is set only when it is present.
        if (getSettingsExtension() != null) {
            getSettingsExtension().setPageCacheCapacity(15);
        }
        View focusView = getView();
        // Makes the inner view that receives touches clickable.
        focusView.setClickable(true);

        // 添加js交互接口类，别名 APP_NATIVE，提供给html js使用
        Object javascriptObj = new Object() {

            @JavascriptInterface
            public final void openPage(String actionType, String actionData) {
                // A call with an empty actionType does nothing. Otherwise the pair is routed like
                // a push message.
                if (!TextUtils.isEmpty(actionType)) {
                    MessageBean messageBean = new MessageBean();
                    messageBean.setActionType(actionType);
                    messageBean.setActionData(actionData);
                    MessageManager.goActivity(messageBean, context);
                }
            }

            @JavascriptInterface
            public final String getUserInfo() {
                BuglyLog.d("x5web", "X5Webview getUserInfo() start");
                String userInfoBase64Str = "";
                UserInfoBean currentUser = UserInfoDbManager.getInstance().getCurrentUser();
                // Data is returned only when a user is logged in, an app page has been recorded,
                // and the current host equals that page's host.
                if (currentUser != null && appPage != null && TextUtils.equals(appPage.getHost(), pageHost)) {
                    String userInfoJsonStr = new Gson().toJson(currentUser);
                    // Round-trips the bean through JSON to get a mutable map so that extra keys
                    // can be added. Gson reads untyped numbers back as Double, so integer fields
                    // come out as values like 5.0.
                    Map<String, Object> userInfoMap = new Gson().fromJson(userInfoJsonStr, Map.class);
                    // app 版本号
                    userInfoMap.put("versionid", "HLJ_6.8.0_180228");
                    userInfoMap.put("brand", Build.BRAND);
                    //渠道号
                    String channel = ChannelUtil.getMetaDataString(App.getInstance(), "BUGLY_APP_CHANNEL");
                    // 渠道
                    userInfoMap.put("channel", channel);
                    ServerConfig serverConfig = ServerConfig.getInstance();
                    userInfoMap.put("ability", serverConfig.getConfig("STBext"));
                    String imei = DeviceUtils.getImei(App.instance);
                    //设备号
                    userInfoMap.put("deviceid", imei);
                    // 手机系统版本号
                    userInfoMap.put("versionid_phone", DeviceUtils.getOsVersion());
                    // 手机型号
                    userInfoMap.put("platformid", DeviceUtils.getDeviceModel());

                    //网络及接入信息
                    try {
                        // Any failure in these lookups is caught. Keys put before the failure
                        // stay, the later ones are missing, and the record is still returned.
                        String netType = NetworkUtils.getNetworkType(App.instance);

                        if (!TextUtils.isEmpty(netType)) {
                            netType = netType.toLowerCase();
                        }
                        // 网络状态
                        userInfoMap.put("netType", netType);
                        // 当前接入网关MAC地址
                        userInfoMap.put("gatwaymac", NetworkUtils.getGateWayMac(NetworkUtils.getGateWay(App.instance)));
                        //当前网关分配给STB的内网IP地址
                        userInfoMap.put("innerip", NetworkUtils.formatIp(NetworkUtils.getIntranetIp(App.instance)));
                        //当前接入的WiFi Id
                        userInfoMap.put("wifiid", NetworkUtils.getSsid(App.instance));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    JSONObject jsonObject = new JSONObject(userInfoMap);
                    byte[] bytes = jsonObject.toString().getBytes();
                    // Base64.DEFAULT wraps its output with line breaks, so page scripts receive a
                    // multi-line string.
                    userInfoBase64Str = Base64.encodeToString(bytes, Base64.DEFAULT);
                }
                // An empty string means no user or a host mismatch.
                return userInfoBase64Str;
            }

            /**
             * 设置导航
             */
            @JavascriptInterface
            public final void setNavs(String cType, String sequence) {
                BuglyLog.i("VIDEO_LOGCAT", sequence);
                // Works only when the view lives in a WebViewActivity. In any other context the
                // call is logged and ignored.
                if (!TextUtils.isEmpty(sequence) && context instanceof WebViewActivity) {
                    WebViewActivity webViewActivity = (WebViewActivity) context;
                    try {
                        WebNavBean webNavBean = new Gson().fromJson(sequence, WebNavBean.class);
                        if (webNavBean != null && !TextUtils.isEmpty(webNavBean.getCtype())) {
                            // The match is a case-insensitive substring test, so a ctype of
                            // "SHARE" also passes.
                            if (webNavBean.getCtype().toLowerCase().contains("share")) {
                                // Posted to the UI thread because bridge calls arrive off it and
                                // the runnable touches the activity.
                                webViewActivity.runOnUiThread(new ShareNavRunnable(webViewActivity, webNavBean));
                            }
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        this.addJavascriptInterface(javascriptObj, "APP_NATIVE");
        // Created after the bridge is installed. Progress callbacks that pass it to the crash
        // library need it to be non-null.
        this.crashReportAdapter = new CrashReportAdapter(this);
    }

    @Override
    public void destroy() {
        super.destroy();
        // After destroy, updateProgress has no bar to update, and the chrome client is detached so
        // no further progress events arrive.
        progressBar = null;
        setWebChromeClient(null);

    }

    public CrashReportAdapter getCrashReport() {
        return this.crashReportAdapter;
    }

    /**
     * Lets the crash-report library read the URL, toggle JavaScript, load pages and inject its own
     * bridge, all through this view.
     */
    public static final class CrashReportAdapter implements CrashReport.WebViewInterface {

        private X5WebView webView;

        public CrashReportAdapter(X5WebView webView) {
            this.webView = webView;
        }

        @Override
        public final String getUrl() {
            return this.webView.getUrl();
        }

        @Override
        public final void setJavaScriptEnabled(boolean enable) {
            this.webView.getSettings().setJavaScriptEnabled(enable);
        }

        @Override
        public final void loadUrl(String url) {
            // Goes through the overridden loadUrl, so loads made by the crash library also update
            // pageHost, and set appPage if nothing was loaded before.
            this.webView.loadUrl(url);
        }

        @Override
        public final void addJavascriptInterface(H5JavaScriptInterface hjsi, String pName) {
            // Registers the crash library's H5 interface next to the app's own bridge under the
            // name the library supplies.
            this.webView.addJavascriptInterface(hjsi, pName);
        }

        @Override
        public final CharSequence getContentDescription() {
            return this.webView.getContentDescription();
        }

    }

}
