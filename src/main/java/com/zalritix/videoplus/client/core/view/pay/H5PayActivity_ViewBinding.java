/*
 * Connects H5PayActivity's web view and loading view fields to views found in the given source
 * view, and clears them in unbind. Both lookups are required: a missing view or one of the wrong
 * type makes the ButterKnife Utils calls throw. After unbind the target is null, and a second
 * unbind throws IllegalStateException.
 */
package com.zalritix.videoplus.client.core.view.pay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalritix.videoplus.client.hlj.R;
import com.zalritix.videoplus.client.widget.LoadResultView;
import com.zalritix.videoplus.client.widget.webview.X5WebView;

public class H5PayActivity_ViewBinding<T extends H5PayActivity> implements Unbinder {
    protected T target;

    @UiThread
    public H5PayActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.mWebView = Utils.findRequiredViewAsType(source, R.id.activity_order_h5pay_webview, "field 'mWebView'", X5WebView.class);
        target.mLoading = Utils.findRequiredViewAsType(source, R.id.activity_order_h5pay_loading, "field 'mLoading'", LoadResultView.class);
    }

    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mWebView = null;
        target.mLoading = null;

        this.target = null;
    }
}
