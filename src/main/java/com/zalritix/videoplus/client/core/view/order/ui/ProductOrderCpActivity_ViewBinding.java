/*
 * Fills the product-package activity's view fields from the source view and routes debounced
 * clicks on the buy button and the load-result view to the target's onClick. Each lookup throws if
 * the id is missing or the view has the wrong type. unbind clears the fields and listeners and
 * throws if it is called twice.
 */
package com.zalritix.videoplus.client.core.view.order.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalritix.videoplus.client.hlj.R;
import com.zalritix.videoplus.client.widget.LoadResultView;
import com.zalritix.videoplus.client.widget.VpRecyclerView;

public class ProductOrderCpActivity_ViewBinding<T extends ProductOrderCpActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can detach the click listener after the target's field is nulled.
   */
  private View buyBtnView;

  private View loadResultView;

  @UiThread
  public ProductOrderCpActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Views without listeners are looked up and cast in one step and need no kept reference.
    target.ivCp = Utils.findRequiredViewAsType(source, R.id.iv_cp_icon, "field 'ivCp'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_buy, "field 'btnBuy' and method 'onClick'");
    target.btnBuy = Utils.castView(view, R.id.btn_buy, "field 'btnBuy'", Button.class);
    buyBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_cp_movie_list, "field 'mRecyclerView'", VpRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.load_result_view, "field 'loadResultView' and method 'onClick'");
    target.loadResultView = Utils.castView(view, R.id.load_result_view, "field 'loadResultView'", LoadResultView.class);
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
    // target is nulled at the end of unbind, so a repeated call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivCp = null;
    target.tvTitle = null;
    target.tvPrice = null;
    target.btnBuy = null;
    target.mRecyclerView = null;
    target.loadResultView = null;

    // Listeners are removed through the kept references, since the target's fields were just
    // cleared.
    buyBtnView.setOnClickListener(null);
    buyBtnView = null;
    loadResultView.setOnClickListener(null);
    loadResultView = null;

    this.target = null;
  }
}
