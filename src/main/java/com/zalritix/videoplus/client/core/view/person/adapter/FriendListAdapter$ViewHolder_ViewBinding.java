package com.zalritix.videoplus.client.core.view.person.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalritix.videoplus.client.hlj.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class FriendListAdapter$ViewHolder_ViewBinding<T extends FriendListAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public FriendListAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.civIconFriHead = Utils.findRequiredViewAsType(source, R.id.civIcon_friHead, "field 'civIconFriHead'", CircleImageView.class);
    target.tvFriNick = Utils.findRequiredViewAsType(source, R.id.tv_friNick, "field 'tvFriNick'", TextView.class);
    target.iconDeviceType = Utils.findRequiredViewAsType(source, R.id.icon_deviceType, "field 'iconDeviceType'", ImageView.class);
    target.tvProName = Utils.findRequiredViewAsType(source, R.id.tv_proName, "field 'tvProName'", TextView.class);
    target.llFriendIsWatching = Utils.findRequiredViewAsType(source, R.id.ll_friend_isWatching, "field 'llFriendIsWatching'", LinearLayout.class);
    target.btnGlance = Utils.findRequiredViewAsType(source, R.id.btn_glance, "field 'btnGlance'", ImageView.class);
    target.videoCall = Utils.findRequiredViewAsType(source, R.id.videoCall, "field 'videoCall'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind is treated as misuse and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.civIconFriHead = null;
    target.tvFriNick = null;
    target.iconDeviceType = null;
    target.tvProName = null;
    target.llFriendIsWatching = null;
    target.btnGlance = null;
    target.videoCall = null;

    // Dropping target here is what makes a later unbind call throw.
    this.target = null;
  }
}
