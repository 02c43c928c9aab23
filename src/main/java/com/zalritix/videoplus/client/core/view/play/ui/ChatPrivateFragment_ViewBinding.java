/*
 * Looks up tvInvite and rvChat in the fragment's layout and stores them in the target's fields.
 * unbind nulls both fields and the target. A second call throws because the target is already
 * null.
 */
package com.zalritix.videoplus.client.core.view.play.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalritix.videoplus.client.hlj.R;

public class ChatPrivateFragment_ViewBinding<T extends ChatPrivateFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ChatPrivateFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.tvInvite = Utils.findRequiredViewAsType(source, R.id.tv_invite, "field 'tvInvite'", TextView.class);
    target.rvChat = Utils.findRequiredViewAsType(source, R.id.rv_chat, "field 'rvChat'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvInvite = null;
    target.rvChat = null;

    this.target = null;
  }
}
