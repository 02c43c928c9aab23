/*
 * Connects a ShareActivity instance to the views of its layout. It follows the same order as its
 * landscape counterpart: fifteen required views are looked up under source and assigned to
 * target's fields. Twelve of those views also get a debounced click listener that calls
 * target.onClick. The clickable views are kept in private fields so unbind can detach their
 * listeners after target's own fields have been cleared. Binding happens once in the constructor
 * on the UI thread, and unbind must be called at most once.
 */
package com.zalritix.videoplus.client.core.view.play.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalritix.videoplus.client.hlj.R;

/**
 * T must be ShareActivity or a subclass, because the binding writes its view fields and calls its
 * onClick(View) directly.
 */
public class ShareActivity_ViewBinding<T extends ShareActivity> implements Unbinder {
  /**
   * Set by the constructor and nulled as the last step of unbind. That null is the only record
   * that the binding has been released.
   */
  protected T target;

  /**
   * The twelve private View fields from here on mirror target's clickable fields. They outlive the
   * clearing of those fields in unbind, which lets unbind remove the listeners afterwards.
   */
  private View shareFriendView;

  private View shareWeixinView;

  private View shareCircleView;

  private View shareWeiboView;

  private View shareContactView;

  private View shareCancleView;

  private View activityShareRlView;

  private View activityShareEtView;

  private View sharePre30View;

  private View sharePre60View;

  private View shareCancelButtonView;

  private View shareConfirmButtonView;

  /**
   * A missing id or a view of the wrong class makes the Utils calls throw IllegalStateException.
   * The description string names the field in the message. Because no view is optional here, every
   * layout bound through this class must contain all fifteen ids.
   */
  @UiThread
  public ShareActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each clickable view is found as a plain View first, then cast and stored on target. The same
    // uncast reference is kept here for unbind.
    view = Utils.findRequiredView(source, R.id.tv_share_friend, "field 'tvShareFriend' and method 'onClick'");
    target.tvShareFriend = Utils.castView(view, R.id.tv_share_friend, "field 'tvShareFriend'", TextView.class);
    shareFriendView = view;
    // Clicks that arrive before the debouncing listener re-enables itself on a later main-thread
    // post are dropped. This keeps one rapid double tap from running onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The handler is shared by all twelve views, so its behaviour depends entirely on how
        // target distinguishes v.
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share_weixin, "field 'tvShareWeixin' and method 'onClick'");
    target.tvShareWeixin = Utils.castView(view, R.id.tv_share_weixin, "field 'tvShareWeixin'", TextView.class);
    shareWeixinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share_circle, "field 'tvShareCircle' and method 'onClick'");
    target.tvShareCircle = Utils.castView(view, R.id.tv_share_circle, "field 'tvShareCircle'", TextView.class);
    shareCircleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share_weibo, "field 'tvShareWeibo' and method 'onClick'");
    target.tvShareWeibo = Utils.castView(view, R.id.tv_share_weibo, "field 'tvShareWeibo'", TextView.class);
    shareWeiboView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share_contact, "field 'tvShareContact' and method 'onClick'");
    target.tvShareContact = Utils.castView(view, R.id.tv_share_contact, "field 'tvShareContact'", TextView.class);
    shareContactView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share_cancle, "field 'tvShareCancle' and method 'onClick'");
    target.tvShareCancle = Utils.castView(view, R.id.tv_share_cancle, "field 'tvShareCancle'", TextView.class);
    shareCancleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Clicks on the root RelativeLayout and on the EditText go to the same onClick as the share
    // entries. The handler receives these views as v too.
    view = Utils.findRequiredView(source, R.id.activity_share_rl, "field 'activityShareRl' and method 'onClick'");
    target.activityShareRl = Utils.castView(view, R.id.activity_share_rl, "field 'activityShareRl'", RelativeLayout.class);
    activityShareRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_share_et, "field 'activityShareEt' and method 'onClick'");
    target.activityShareEt = Utils.castView(view, R.id.activity_share_et, "field 'activityShareEt'", EditText.class);
    activityShareEtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_share_pre30, "field 'sharePre30' and method 'onClick'");
    target.sharePre30 = Utils.castView(view, R.id.activity_share_pre30, "field 'sharePre30'", TextView.class);
    sharePre30View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_share_pre60, "field 'sharePre60' and method 'onClick'");
    target.sharePre60 = Utils.castView(view, R.id.activity_share_pre60, "field 'sharePre60'", TextView.class);
    sharePre60View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_sharebutton_cancel, "field 'btShareCancel' and method 'onClick'");
    target.btShareCancel = Utils.castView(view, R.id.activity_sharebutton_cancel, "field 'btShareCancel'", Button.class);
    shareCancelButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.activity_sharebutton_confirm, "field 'btShareConfirm' and method 'onClick'");
    target.btShareConfirm = Utils.castView(view, R.id.activity_sharebutton_confirm, "field 'btShareConfirm'", Button.class);
    shareConfirmButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These three views are only found and cast, with no listener. There is nothing for unbind to
    // detach, which is why they have no private copy.
    target.shareLlcenter = Utils.findRequiredViewAsType(source, R.id.activity_share_llcenter, "field 'shareLlcenter'", LinearLayout.class);
    target.shareLlbuttom = Utils.findRequiredViewAsType(source, R.id.activity_share_llbuttom, "field 'shareLlbuttom'", LinearLayout.class);
    target.activityShareTitle = Utils.findRequiredViewAsType(source, R.id.activity_share_title, "field 'activityShareTitle'", TextView.class);
  }

  /**
   * Releases references in this order: target's fields first, then the listeners through the
   * private copies, and last this.target. The guard at the top relies on that final assignment, so
   * a repeated call fails with a clear message.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Once these fields are null, later access to them from target yields null. Callbacks that run
    // after unbind must check for that.
    target.tvShareFriend = null;
    target.tvShareWeixin = null;
    target.tvShareCircle = null;
    target.tvShareWeibo = null;
    target.tvShareContact = null;
    target.tvShareCancle = null;
    target.activityShareRl = null;
    target.activityShareEt = null;
    target.sharePre30 = null;
    target.sharePre60 = null;
    target.btShareCancel = null;
    target.btShareConfirm = null;
    target.shareLlcenter = null;
    target.shareLlbuttom = null;
    target.activityShareTitle = null;

    // Clearing the listener removes each view's reference, through the anonymous listener, to
    // target.
    shareFriendView.setOnClickListener(null);
    shareFriendView = null;
    shareWeixinView.setOnClickListener(null);
    shareWeixinView = null;
    shareCircleView.setOnClickListener(null);
    shareCircleView = null;
    shareWeiboView.setOnClickListener(null);
    shareWeiboView = null;
    shareContactView.setOnClickListener(null);
    shareContactView = null;
    shareCancleView.setOnClickListener(null);
    shareCancleView = null;
    activityShareRlView.setOnClickListener(null);
    activityShareRlView = null;
    activityShareEtView.setOnClickListener(null);
    activityShareEtView = null;
    sharePre30View.setOnClickListener(null);
    sharePre30View = null;
    sharePre60View.setOnClickListener(null);
    sharePre60View = null;
    shareCancelButtonView.setOnClickListener(null);
    shareCancelButtonView = null;
    shareConfirmButtonView.setOnClickListener(null);
    shareConfirmButtonView = null;

    this.target = null;
  }
}
