/*
 * Connects CreateOrderActivity's view fields to the views in its layout and routes clicks back to
 * the activity. The constructor finds each view by id and assigns it to an activity field. The
 * order button and the code button call onClick, and the five payment-method views call
 * onClickPayMethod, all through debouncing listeners. The clickable views are also kept here, so
 * unbind can detach their listeners after the activity's fields are nulled.
 */
package com.zalritix.videoplus.client.core.view.order.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalritix.videoplus.client.hlj.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class CreateOrderActivity_ViewBinding<T extends CreateOrderActivity> implements Unbinder {
  /**
   * The activity being bound; unbind clears it and uses null as the already-unbound marker.
   */
  protected T target;

  /**
   * Clickable views are held apart from the activity's fields because unbind nulls those fields
   * before it removes listeners.
   */
  private View viewCreateOrderBtn;

  private View viewWechat;

  private View viewAlipay;

  private View viewPhone;

  private View viewH5;

  private View viewMigu;

  private View viewCodeBtn;

  /**
   * Every lookup is required: a missing id or a view of another type throws an exception whose
   * message names the field and, for clickable views, the handler method.
   */
  @UiThread
  public CreateOrderActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mHeadIcon = Utils.findRequiredViewAsType(source, R.id.activity_create_order_headicon, "field 'mHeadIcon'", CircleImageView.class);
    target.mNickname = Utils.findRequiredViewAsType(source, R.id.activity_create_order_nickname, "field 'mNickname'", TextView.class);
    target.mPhone = Utils.findRequiredViewAsType(source, R.id.activity_create_order_phone, "field 'mPhone'", TextView.class);
    target.mTicket = Utils.findRequiredViewAsType(source, R.id.activity_create_order_ticket, "field 'mTicket'", TextView.class);
    target.mTicketNull = Utils.findRequiredViewAsType(source, R.id.activity_create_order_ticket_null, "field 'mTicketNull'", TextView.class);
    // Clickable views are found first and then cast, so the same untyped reference can be stored
    // for unbind; castView fails if the view is not a Button.
    view = Utils.findRequiredView(source, R.id.activity_create_order_btn, "field 'mCreateOrderBtn' and method 'onClick'");
    target.mCreateOrderBtn = Utils.castView(view, R.id.activity_create_order_btn, "field 'mCreateOrderBtn'", Button.class);
    viewCreateOrderBtn = view;
    // Debouncing drops a second tap that arrives before the listener's re-enable is posted back,
    // so a fast double tap reaches the activity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mActualPrice = Utils.findRequiredViewAsType(source, R.id.activity_create_order_actualPrice, "field 'mActualPrice'", TextView.class);
    target.mProductListLayout = Utils.findRequiredViewAsType(source, R.id.activity_create_order_productlist, "field 'mProductListLayout'", RecyclerView.class);
    // The five payment-method views share onClickPayMethod, which receives the tapped view as its
    // argument.
    view = Utils.findRequiredView(source, R.id.tv_wechat, "field 'tvWechat' and method 'onClickPayMethod'");
    target.tvWechat = Utils.castView(view, R.id.tv_wechat, "field 'tvWechat'", CheckedTextView.class);
    viewWechat = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickPayMethod(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_alipay, "field 'tvAlipay' and method 'onClickPayMethod'");
    target.tvAlipay = Utils.castView(view, R.id.tv_alipay, "field 'tvAlipay'", CheckedTextView.class);
    viewAlipay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickPayMethod(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_phone, "field 'tvPhone' and method 'onClickPayMethod'");
    target.tvPhone = Utils.castView(view, R.id.tv_phone, "field 'tvPhone'", CheckedTextView.class);
    viewPhone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickPayMethod(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_h5, "field 'tvH5' and method 'onClickPayMethod'");
    target.tvH5 = Utils.castView(view, R.id.tv_h5, "field 'tvH5'", CheckedTextView.class);
    viewH5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickPayMethod(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_migu, "field 'tvMigu' and method 'onClickPayMethod'");
    target.tvMigu = Utils.castView(view, R.id.tv_migu, "field 'tvMigu'", CheckedTextView.class);
    viewMigu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickPayMethod(v);
      }
    });
    target.rlTicketLayout = Utils.findRequiredViewAsType(source, R.id.rl_ticket_layout, "field 'rlTicketLayout'", RelativeLayout.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", EditText.class);
    target.tvSmsTip = Utils.findRequiredViewAsType(source, R.id.tv_sms_tip, "field 'tvSmsTip'", TextView.class);
    // The code button shares onClick with the order button; the handler receives whichever view
    // was tapped.
    view = Utils.findRequiredView(source, R.id.bt_code, "field 'btCode' and method 'onClick'");
    target.btCode = Utils.castView(view, R.id.bt_code, "field 'btCode'", Button.class);
    viewCodeBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.rlPhone = Utils.findRequiredViewAsType(source, R.id.rl_phone, "field 'rlPhone'", RelativeLayout.class);
    target.rlBottom = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'rlBottom'", RelativeLayout.class);
  }

  /**
   * Calling unbind twice throws IllegalStateException, because the first call clears target at its
   * end.
   */
  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mHeadIcon = null;
    target.mNickname = null;
    target.mPhone = null;
    target.mTicket = null;
    target.mTicketNull = null;
    target.mCreateOrderBtn = null;
    target.mActualPrice = null;
    target.mProductListLayout = null;
    target.tvWechat = null;
    target.tvAlipay = null;
    target.tvPhone = null;
    target.tvH5 = null;
    target.tvMigu = null;
    target.rlTicketLayout = null;
    target.etCode = null;
    target.tvSmsTip = null;
    target.btCode = null;
    target.rlPhone = null;
    target.rlBottom = null;

    // Listeners are removed through the stored views because the activity's fields were already
    // set to null above; this leaves the views with no references back to the activity.
    viewCreateOrderBtn.setOnClickListener(null);
    viewCreateOrderBtn = null;
    viewWechat.setOnClickListener(null);
    viewWechat = null;
    viewAlipay.setOnClickListener(null);
    viewAlipay = null;
    viewPhone.setOnClickListener(null);
    viewPhone = null;
    viewH5.setOnClickListener(null);
    viewH5 = null;
    viewMigu.setOnClickListener(null);
    viewMigu = null;
    viewCodeBtn.setOnClickListener(null);
    viewCodeBtn = null;

    // Clearing target last marks the binding as spent for the check at the top.
    this.target = null;
  }
}
