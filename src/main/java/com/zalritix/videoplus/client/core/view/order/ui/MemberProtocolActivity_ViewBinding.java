/*
 * Assigns MemberProtocolActivity's WebView field from its layout by id and clears it on unbind.
 * The lookup is required, so a layout without that id, or with another view type under it, throws.
 */
package com.zalritix.videoplus.client.core.view.order.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalritix.videoplus.client.hlj.R;

public class MemberProtocolActivity_ViewBinding<T extends MemberProtocolActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MemberProtocolActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mWebView = Utils.findRequiredViewAsType(source, R.id.activity_member_protocol_webview, "field 'mWebView'", WebView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mWebView = null;

    this.target = null;
  }
}
