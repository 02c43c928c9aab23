package com.zalritix.videoplus.client.core.view.home.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalritix.videoplus.client.BaseFragment;
import com.zalritix.videoplus.client.hlj.R;
import com.zalritix.videoplus.client.widget.webview.X5WebView;

/**
 * Bottom tab of type "custom": a web page given by the tab's actionUrl, shown in an X5 web view.
 */
public class WebViewFragment extends BaseFragment {

    @BindView(R.id.activity_web_view)
    X5WebView mWebView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    private String actionUrl;

    public static WebViewFragment newInstance(String url) {
        Bundle args = new Bundle();
        args.putString("actionUrl", url);
        WebViewFragment fragment = new WebViewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            actionUrl = getArguments().getString("actionUrl");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_web_view, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mWebView.loadUrl(actionUrl);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // As in WebViewActivity: the web view leaves its parent before it is destroyed.
        if (mWebView != null) {
            mWebView.stopLoading();
            ViewParent parent = mWebView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(mWebView);
            }
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
    }
}
