/*
 * Connects FilterSortResultActivity's tvSortKey, mRecyclerView and loadResultView fields to views
 * in the given layout and sends taps on the load result view to the activity's no-argument
 * onClick. The tapped view is kept so that unbind can remove its listener. unbind nulls the fields
 * and throws if it is called a second time.
 */
package com.zalritix.videoplus.client.core.view.vod.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalritix.videoplus.client.hlj.R;
import com.zalritix.videoplus.client.widget.LoadResultView;
import com.zalritix.videoplus.client.widget.VpRecyclerView;

public class FilterSortResultActivity_ViewBinding<T extends FilterSortResultActivity> implements Unbinder {
  protected T target;

  private View viewLoadResult;

  @UiThread
  public FilterSortResultActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.tvSortKey = Utils.findRequiredViewAsType(source, R.id.tv_sort_key, "field 'tvSortKey'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_sort_list, "field 'mRecyclerView'", VpRecyclerView.class);
    View view;
    // The load result view is both a field and a click source, so it is found as a View and cast
    // separately. A missing id makes the required lookup fail.
    view = Utils.findRequiredView(source, R.id.load_result_view, "field 'loadResultView' and method 'onClick'");
    target.loadResultView = Utils.castView(view, R.id.load_result_view, "field 'loadResultView'", LoadResultView.class);
    viewLoadResult = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSortKey = null;
    target.mRecyclerView = null;
    target.loadResultView = null;

    viewLoadResult.setOnClickListener(null);
    viewLoadResult = null;
  }
}
