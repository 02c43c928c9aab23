/*
 * Runs a web payment page. onCreate POSTs the session id to the URL from the intent and installs
 * clients that hide the loading view at full progress and check every navigation. When navigation
 * reaches the success callback path, the activity asks OrderStatusPresenter to confirm the order
 * using orderNo and merchantCode; the reply comes back through showPaid or showError. Other http
 * navigations go ahead, some of them reloaded with a Referer header, and non-http schemes are
 * handed to other apps. showPaid forwards all of this activity's extras to OrderBuyFinishActivity
 * and closes this screen.
 */
package com.zalritix.videoplus.client.core.view.pay;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.zalritix.videoplus.client.BaseToolbarActivity;
import com.zalritix.videoplus.client.core.contract.order.PayContract2;
import com.zalritix.videoplus.client.core.order.OrderStatusPresenter;
import com.zalritix.videoplus.client.core.view.order.ui.OrderBuyFinishActivity;
import com.zalritix.videoplus.client.hlj.R;
import com.zalritix.videoplus.client.message.MessageEvent2;
import com.zalritix.videoplus.client.utils.ToastUtils;
import com.zalritix.videoplus.client.widget.LoadResultView;
import com.zalritix.videoplus.client.widget.webview.X5WebView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 网页收银台：加载支付页面并拦截支付结果回调地址
 *
 */
public class H5PayActivity extends BaseToolbarActivity implements PayContract2.OrderStatusView {

    /**
     * Filled from intent extras in onCreate; orderNo and merchantCode are needed later for every
     * order-status query, and getStringExtra gives null when an extra is absent.
     */
    private String h5PayUrl = "";
    private String sessionId = "";
    private String orderNo = "";
    private String merchantCode = "";

    @BindView(R.id.activity_order_h5pay_webview)
    X5WebView mWebView;

    @BindView(R.id.activity_order_h5pay_loading)
    LoadResultView mLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);


        setToolbarTitle(getString(R.string.order_pay_desk));

        h5PayUrl = getIntent().getStringExtra("h5PayUrl");
        sessionId = getIntent().getStringExtra("sessionId");
        orderNo = getIntent().getStringExtra("orderNo");
        merchantCode = getIntent().getStringExtra("merchantCode");

        // The request body is the single form field sessionid; getBytes uses the platform's
        // default charset.
        String sendContent = "sessionid=" + sessionId;
        mWebView.postUrl(h5PayUrl, sendContent.getBytes());
        mLoading.setState(0);

        mWebView.setWebChromeClient(new WebChromeClient(){


            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if(newProgress == 100) {
                    mLoading.setState(4);
                }
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.d("H5PayActivity", "回调地址url = " + url);
                //为了确定支付是否已经完成，支付平台后面要返回url,所有在此拦截重定向返回的url
                if (url.contains("yst-pms-api/success.jsp")) {//回调地址
                    //根据该url再筛选
                    if (url.contains("?")) {
                        Uri uri = Uri.parse(url);
                        // Only orderstatus equal to SUCCESS starts the server check; any other
                        // value falls through to the WebView's default handling.
                        if (!TextUtils.isEmpty(uri.getQueryParameter("orderstatus")) && uri.getQueryParameter("orderstatus").equals("SUCCESS")) {
                            // 回调显示支付完成时向服务端确认订单状态，确认后显示支付完成页面
                            new OrderStatusPresenter(H5PayActivity.this).getOrderStatus(orderNo, merchantCode);
                            return true;
                        }
                        return super.shouldOverrideUrlLoading(view, url);
                    } else {
                        // 没有参数时向服务端查询订单状态
                        new OrderStatusPresenter(H5PayActivity.this).getOrderStatus(orderNo, merchantCode);
                        return true;
                    }
                }

                try {
                    if (url.startsWith("http")) {
                        // For this payment host the URL is percent-decoded first, so the
                        // redirect_url parameter can be matched as plain text. The page is then
                        // reloaded with a Referer header equal to the matching redirect's host, or
                        // without extra headers when neither host matches.
                        if (url.contains("wx.tenpay.com/cgi-bin/mmpayweb-bin")) {
                            try {
                                url = URLDecoder.decode(url, "UTF-8");
                                Log.e("error test", url);
                            } catch (UnsupportedEncodingException e1) {
                                e1.printStackTrace();
                            }
                            if (url.contains("redirect_url=http://pay.carrier.example/upay")) {
                                Map<String, String> extraHeaders = new HashMap<String, String>();
                                extraHeaders.put("Referer", "http://pay.carrier.example");
                                view.loadUrl(url, extraHeaders);
                            } else if (url.contains("redirect_url=http://p.lifeservice.example")) {
                                Map<String, String> extraHeaders = new HashMap<String, String>();
                                extraHeaders.put("Referer", "http://p.lifeservice.example");
                                view.loadUrl(url, extraHeaders);
                            } else {
                                view.loadUrl(url);
                            }
                        }
                        // Returning false lets the WebView go on loading every http or https URL
                        // itself.
                        return false;
                    } else {

                        // Non-http schemes are handed to whatever app handles them; if none does,
                        // startActivity throws, and the catch below shows a toast asking the user
                        // to install the client.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    ToastUtils.showToast(H5PayActivity.this, "请安装客户端完成支付。");
                    e.printStackTrace();
                }

                // Reached for the success callback cases above and for non-http schemes, so the
                // WebView never tries to load those URLs itself.
                return true;
            }
        });

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_h5pay;
    }


    /**
     * The web view's children are removed and it is destroyed to release its resources; the field
     * is nulled afterwards so nothing uses the destroyed view.
     */
    protected void onDestroy() {
        super.onDestroy();
        mWebView.removeAllViews();
        mWebView.destroy();
        mWebView = null;
    }

    @Override
    public void showPaid() {
        // The event is posted before the finish page opens, so other listeners learn that the
        // payment is done.
        EventBus.getDefault().post(new MessageEvent2(1006));
        // 支付完成，显示支付完成页面
        Intent intent = new Intent(H5PayActivity.this, OrderBuyFinishActivity.class);
        // The finish page gets exactly the extras this activity was started with.
        intent.putExtras(getIntent().getExtras());
        startActivity(intent);
        H5PayActivity.this.finish();
    }

    @Override
    public void showError(String msg) {
        // The activity stays on the payment page and only shows the message.
        ToastUtils.showToast(H5PayActivity.this, msg);
    }
}
