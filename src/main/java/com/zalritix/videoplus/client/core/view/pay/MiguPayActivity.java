/*
 * Loads the payment page from the miguPayUrl extra with a plain GET and hides the loading view
 * once progress reaches 100. Every navigation is checked against one fixed success address.
 * Reaching it opens OrderBuyFinishActivity with this activity's extras and closes this screen,
 * without querying the order status. The layout and view ids are the same as H5PayActivity's.
 */
package com.zalritix.videoplus.client.core.view.pay;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.zalritix.videoplus.client.BaseToolbarActivity;
import com.zalritix.videoplus.client.core.view.order.ui.OrderBuyFinishActivity;
import com.zalritix.videoplus.client.hlj.R;
import com.zalritix.videoplus.client.widget.LoadResultView;
import com.zalritix.videoplus.client.widget.webview.X5WebView;

/**
 * 网页收银台：加载支付页面，到达支付成功地址后显示支付完成页面
 *
 */
public class MiguPayActivity extends BaseToolbarActivity {

    private String miguPayUrl = "";

    @BindView(R.id.activity_order_h5pay_webview)
    X5WebView mWebView;

    @BindView(R.id.activity_order_h5pay_loading)
    LoadResultView mLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);


        setToolbarTitle(getString(R.string.order_pay_desk));

        miguPayUrl = getIntent().getStringExtra("miguPayUrl");

        mWebView.loadUrl(miguPayUrl);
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
                Log.d("MiguPayActivity", "回调地址url = " + url);
                //为了确定支付是否已经完成，支付平台后面要返回url,所有在此拦截重定向返回的url
                if (TextUtils.equals(url,"http://203.0.113.1:5788/order-api/success.jsp")) {//回调地址
                    // 支付完成，显示支付完成页面
                    Intent intent = new Intent(MiguPayActivity.this, OrderBuyFinishActivity.class);
                    intent.putExtras(getIntent().getExtras());
                    startActivity(intent);
                    MiguPayActivity.this.finish();
                    return true;

                } else {
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }

        });

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_h5pay;
    }


    /**
     * The web view's children are removed and it is destroyed to release its resources, then the
     * field is cleared.
     */
    protected void onDestroy() {
        super.onDestroy();
        mWebView.removeAllViews();
        mWebView.destroy();
        mWebView = null;
    }

}
