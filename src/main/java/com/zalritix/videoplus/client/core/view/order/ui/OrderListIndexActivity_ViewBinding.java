/*
 * Binds the order-list screen's views to fields of the target activity, wires their events to it,
 * and undoes both on unbind. The constructor looks up each view by id in the source view and
 * stores it on the target. ButterKnife's Utils throws if an id is missing or the view has the
 * wrong type. The constructor also keeps its own reference to each view so unbind can detach the
 * listener later. Six views send debounced clicks to the target's single onClick, and the pager
 * sends page selections to onPageSelected. unbind may run only once; a second call throws.
 */
package com.zalritix.videoplus.client.core.view.order.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalritix.videoplus.client.hlj.R;
import com.zalritix.videoplus.client.widget.CustomViewPager;
import com.zalritix.videoplus.client.widget.LoadResultView;

public class OrderListIndexActivity_ViewBinding<T extends OrderListIndexActivity> implements Unbinder {
  /**
   * Activity whose fields are filled in; set to null at the end of unbind, which is how a repeated
   * unbind is detected.
   */
  protected T target;

  /**
   * Each private view field pairs with one target field and is kept so unbind can remove the
   * listener from the same view after the target's fields are nulled.
   */
  private View allOrderRbView;

  private View paidOrderRbView;

  private View unpayOrderRbView;

  private View orderRgView;

  private View viewPagerView;

  /**
   * Held so unbind can remove exactly this listener; a ViewPager can carry several page-change
   * listeners, so removal needs the same instance.
   */
  private ViewPager.OnPageChangeListener pageChangeListener;

  private View deleteBtnView;

  private View loadResultView;

  @UiThread
  public OrderListIndexActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description string is used only in the exception message when the id is missing or the
    // view has another type.
    view = Utils.findRequiredView(source, R.id.activity_orderlist_index_all_rb, "field 'mAllOrderRb' and method 'onClick'");
    target.mAllOrderRb = Utils.castView(view, R.id.activity_orderlist_index_all_rb, "field 'mAllOrderRb'", RadioButton.class);
    allOrderRbView = view;
    // The debouncing listener ignores further clicks until the main loop has run once after a
    // click, so a rapid double tap reaches onClick once; all six clickable views share that one
    // onClick, which has to tell them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_orderlist_index_paid_rb, "field 'mOrderPaidRb' and method 'onClick'");
    target.mOrderPaidRb = Utils.castView(view, R.id.activity_orderlist_index_paid_rb, "field 'mOrderPaidRb'", RadioButton.class);
    paidOrderRbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_orderlist_index_unpay_rb, "field 'mOrderUnpayRb' and method 'onClick'");
    target.mOrderUnpayRb = Utils.castView(view, R.id.activity_orderlist_index_unpay_rb, "field 'mOrderUnpayRb'", RadioButton.class);
    unpayOrderRbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The RadioGroup itself gets a click listener beside its three buttons, so onClick can also
    // receive the group's id.
    view = Utils.findRequiredView(source, R.id.activity_orderlist_index_rg, "field 'mOrderRg' and method 'onClick'");
    target.mOrderRg = Utils.castView(view, R.id.activity_orderlist_index_rg, "field 'mOrderRg'", RadioGroup.class);
    orderRgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_orderlist_index_viewpager, "field 'mViewpager' and method 'onPageSelected'");
    target.mViewpager = Utils.castView(view, R.id.activity_orderlist_index_viewpager, "field 'mViewpager'", CustomViewPager.class);
    viewPagerView = view;
    // Only page selection is forwarded; both scroll callbacks are left empty.
    pageChangeListener = new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      }

      @Override
      public void onPageScrollStateChanged(int state) {
      }

      @Override
      public void onPageSelected(int position) {
        target.onPageSelected(position);
      }
    };
    ((ViewPager) view).addOnPageChangeListener(pageChangeListener);
    view = Utils.findRequiredView(source, R.id.activity_orderlist_index_delete_btn, "field 'mDeleteBtn' and method 'onClick'");
    target.mDeleteBtn = Utils.castView(view, R.id.activity_orderlist_index_delete_btn, "field 'mDeleteBtn'", Button.class);
    deleteBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_orderlist_loadresult, "field 'mLoadView' and method 'onClick'");
    target.mLoadView = Utils.castView(view, R.id.activity_orderlist_loadresult, "field 'mLoadView'", LoadResultView.class);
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
    // this.target is nulled at the end, so a second unbind stops here instead of touching views
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the target's fields lets the activity drop its references to the views.
    target.mAllOrderRb = null;
    target.mOrderPaidRb = null;
    target.mOrderUnpayRb = null;
    target.mOrderRg = null;
    target.mViewpager = null;
    target.mDeleteBtn = null;
    target.mLoadView = null;

    // Listeners are removed through the references kept here, because the target's fields were
    // just cleared.
    allOrderRbView.setOnClickListener(null);
    allOrderRbView = null;
    paidOrderRbView.setOnClickListener(null);
    paidOrderRbView = null;
    unpayOrderRbView.setOnClickListener(null);
    unpayOrderRbView = null;
    orderRgView.setOnClickListener(null);
    orderRgView = null;
    ((ViewPager) viewPagerView).removeOnPageChangeListener(pageChangeListener);
    // The listener was removed from the pager just above using this same instance, so it is
    // released only after that call.
    pageChangeListener = null;
    viewPagerView = null;
    deleteBtnView.setOnClickListener(null);
    deleteBtnView = null;
    loadResultView.setOnClickListener(null);
    loadResultView = null;

    // Marks the binding as cleared for the guard at the top.
    this.target = null;
  }
}
