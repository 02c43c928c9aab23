/*
 * Looks up the web view and toolbar in WebViewFragment's layout and stores them in its fields;
 * unbind clears them and may run only once. Neither view gets a click listener, so no view
 * references are kept here.
 */
package com.zalritix.videoplus.client.core.view.home.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalritix.videoplus.client.hlj.R;
import com.zalritix.videoplus.client.widget.webview.X5WebView;

public class WebViewFragment_ViewBinding<T extends WebViewFragment> implements Unbinder {
  protected T target;

  @UiThread
  public WebViewFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Fails if the layout lacks this id or if the view found has another type.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.activity_web_view, "field 'mWebView'", X5WebView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mWebView = null;
    target.toolbar = null;

    this.target = null;
  }
}
