package com.zalritix.videoplus.client.core.view.home.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalritix.videoplus.client.hlj.R;

/**
 * Base binding for all home holders: sets the two gray views and keeps the target so unbind can
 * clear them.
 */
public class HomeViewHolder$BaseViewHolder_ViewBinding<T extends HomeViewHolder.BaseViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public HomeViewHolder$BaseViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.grayTop = Utils.findRequiredView(source, R.id.gray_top, "field 'grayTop'");
    target.grayBottom = Utils.findRequiredView(source, R.id.gray_bottom, "field 'grayBottom'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of doing nothing, so each binding may be unbound only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.grayTop = null;
    target.grayBottom = null;

    // Clearing the reference marks this binding as spent and lets the holder be collected.
    this.target = null;
  }
}
