package com.zalritix.videoplus.client.core.view.home.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalritix.videoplus.client.hlj.R;

import com.zalritix.videoplus.client.core.view.home.ui.HotVideoPlayer;

/**
 * Links the ViewHolder fields to views in the inflated row. A missing id or a view of the wrong
 * type fails when the binding is created.
 */
public class HotAdapter$ViewHolder_ViewBinding<T extends HotAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public HotAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.ivCpicon = Utils.findRequiredViewAsType(source, R.id.iv_cpicon, "field 'ivCpicon'", ImageView.class);
    target.tvCpname = Utils.findRequiredViewAsType(source, R.id.tv_cpname, "field 'tvCpname'", TextView.class);
    target.videoplayer = Utils.findRequiredViewAsType(source, R.id.videoplayer, "field 'videoplayer'", HotVideoPlayer.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
    target.tvShare = Utils.findRequiredViewAsType(source, R.id.tv_share, "field 'tvShare'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding a second time is an error, not a no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The fields are cleared so the holder no longer references the row's views after unbinding.
    target.ivCpicon = null;
    target.tvCpname = null;
    target.videoplayer = null;
    target.tvNum = null;
    target.tvShare = null;

    this.target = null;
  }
}
