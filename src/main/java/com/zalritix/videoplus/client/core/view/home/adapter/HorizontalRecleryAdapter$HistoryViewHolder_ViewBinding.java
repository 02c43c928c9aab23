package com.zalritix.videoplus.client.core.view.home.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galtetia.bj.calllib.R;

public class HorizontalRecleryAdapter$HistoryViewHolder_ViewBinding<T extends HorizontalRecleryAdapter.HistoryViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public HorizontalRecleryAdapter$HistoryViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if a view is missing or has the wrong type, so a layout
    // without one of these ids fails as soon as the holder is built.
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, garletro.link.core.R.id.title, "field 'title'", TextView.class);
    target.subTitle = Utils.findRequiredViewAsType(source, com.zalritix.videoplus.client.hlj.R.id.subTitle, "field 'subTitle'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // unbind may run only once; a second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.image = null;
    target.title = null;
    target.subTitle = null;

    this.target = null;
  }
}
