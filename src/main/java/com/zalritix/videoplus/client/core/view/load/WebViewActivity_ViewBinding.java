/*
 * Fills a WebViewActivity's web view and toolbar fields from the layout and clears them again on
 * unbind. A missing id fails the constructor, and a second unbind throws because target is null
 * after the first.
 */
package com.zalritix.videoplus.client.core.view.load;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalritix.videoplus.client.hlj.R;
import com.zalritix.videoplus.client.widget.webview.X5WebView;

public class WebViewActivity_ViewBinding<T extends WebViewActivity> implements Unbinder {
  protected T target;

  @UiThread
  public WebViewActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mWebView = Utils.findRequiredViewAsType(source, R.id.activity_web_view, "field 'mWebView'", X5WebView.class);
    // The toolbar is kept as a plain View, so a view of any type with this id is accepted.
    target.toolbarWeb = Utils.findRequiredView(source, R.id.toolbar_web, "field 'toolbarWeb'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mWebView = null;
    target.toolbarWeb = null;

    this.target = null;
  }
}
