/*
 * Connects FilterSortActivity's annotated fields to views in the given layout and routes clicks on
 * btn_ok and load_result_view to the activity's onClick(View). The two clicked views are kept in
 * fields so that unbind can remove their listeners. unbind clears every bound field and may be
 * called only once.
 */
package com.zalritix.videoplus.client.core.view.vod.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalritix.videoplus.client.hlj.R;
import com.zalritix.videoplus.client.widget.LoadResultView;
import com.zalritix.videoplus.client.widget.VpRecyclerView;

public class FilterSortActivity_ViewBinding<T extends FilterSortActivity> implements Unbinder {
  protected T target;

  private View viewBtnOk;

  private View viewLoadResult;

  @UiThread
  public FilterSortActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_filter_sort_list, "field 'mRecyclerView'", VpRecyclerView.class);
    View view;
    // The OK button needs both a field and a click listener, so it is looked up once as a plain
    // View and then cast. The required lookup fails if the id is not in the layout.
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'btnOk' and method 'onClick'");
    target.btnOk = Utils.castView(view, R.id.btn_ok, "field 'btnOk'", Button.class);
    viewBtnOk = view;
    // The debouncing listener suppresses rapid repeated taps and only then forwards the click
    // through doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.load_result_view, "field 'loadResultView' and method 'onClick'");
    target.loadResultView = Utils.castView(view, R.id.load_result_view, "field 'loadResultView'", LoadResultView.class);
    viewLoadResult = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.titleRightTv = Utils.findRequiredViewAsType(source, R.id.toolbar_title_layout_right_tv, "field 'titleRightTv'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.btnOk = null;
    target.loadResultView = null;
    target.titleRightTv = null;

    viewBtnOk.setOnClickListener(null);
    viewBtnOk = null;
    viewLoadResult.setOnClickListener(null);
    viewLoadResult = null;
  }
}
