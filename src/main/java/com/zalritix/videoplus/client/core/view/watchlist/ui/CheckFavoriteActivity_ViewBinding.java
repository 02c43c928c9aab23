/*
 * Connects CheckFavoriteActivity's fields to the views in the given root by id, and sends clicks
 * on the confirm button and on the load-result view to the activity's onClick. Each lookup fails
 * with an exception if the view is missing or has another type, so the layout must contain all
 * four ids. unbind reverses everything, after which the object is spent.
 */
package com.zalritix.videoplus.client.core.view.watchlist.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalritix.videoplus.client.hlj.R;
import com.zalritix.videoplus.client.widget.FlowLayout;
import com.zalritix.videoplus.client.widget.LoadResultView;

/**
 * 选择爱好界面.
 */
public class CheckFavoriteActivity_ViewBinding<T extends CheckFavoriteActivity> implements Unbinder {
  /**
   * Set to null by unbind; a null target is how a second unbind call is detected.
   */
  protected T target;

  /**
   * Kept so that unbind can remove the click listener it added.
   */
  private View loadResultView;

  private View confirmView;

  @UiThread
  public CheckFavoriteActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException if the id is absent or the view cannot
    // be cast to FlowLayout.
    target.mFlowlayout = Utils.findRequiredViewAsType(source, R.id.flowl_types, "field 'mFlowlayout'", FlowLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'mConfirmBtn' and method 'onClick'");
    target.mConfirmBtn = Utils.castView(view, R.id.btn_confirm, "field 'mConfirmBtn'", Button.class);
    confirmView = view;
    // DebouncingOnClickListener drops clicks that arrive right after one it has just handled, so a
    // fast double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.load_result_view, "field 'mLoadResult' and method 'onClick'");
    target.mLoadResult = Utils.castView(view, R.id.load_result_view, "field 'mLoadResult'", LoadResultView.class);
    loadResultView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails at once instead of quietly running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mFlowlayout = null;
    target.mConfirmBtn = null;
    target.mTitle = null;
    target.mLoadResult = null;

    // Detaching the listeners drops the anonymous classes' reference to the activity.
    confirmView.setOnClickListener(null);
    confirmView = null;
    loadResultView.setOnClickListener(null);
    loadResultView = null;

    this.target = null;
  }
}
