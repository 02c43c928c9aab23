/*
 * Connects a ShareActivityLand instance to the views of its layout. The constructor looks up
 * fifteen views by resource id under source and stores each in a field of target. It also attaches
 * a click listener to twelve of them, and every one of those listeners forwards to target.onClick.
 * Each clickable view is kept in a private field here as well, because unbind clears target's
 * fields first and still needs these copies to detach the listeners. The constructor must run on
 * the UI thread before unbind, and unbind can succeed only once.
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
 * T is the activity type whose view fields and onClick(View) method are written and called
 * directly, so a subclass of ShareActivityLand can reuse this binding unchanged.
 */
public class ShareActivityLand_ViewBinding<T extends ShareActivityLand> implements Unbinder {
  /**
   * Non-null from construction until unbind finishes. unbind treats null here as "already
   * unbound".
   */
  protected T target;

  /**
   * This and the next eleven View fields hold the same objects as the matching clickable fields on
   * target. unbind nulls target's fields before it removes listeners, so these copies are the only
   * references left for that step.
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
   * If any of the fifteen ids is absent under source, findRequiredView throws
   * IllegalStateException naming the field. castView also throws if the view found is not of the
   * expected class. A layout that does not match therefore fails during binding rather than later
   * with a NullPointerException.
   */
  @UiThread
  public ShareActivityLand_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description string is used only in the exception message when the lookup or the cast
    // fails. It does not affect which view is found.
    view = Utils.findRequiredView(source, R.id.tv_share_friend, "field 'tvShareFriend' and method 'onClick'");
    target.tvShareFriend = Utils.castView(view, R.id.tv_share_friend, "field 'tvShareFriend'", TextView.class);
    shareFriendView = view;
    // The debouncing listener ignores further clicks until it re-enables itself on a later
    // main-thread post. A fast double tap therefore normally reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All twelve listeners call the same onClick with the clicked view, so target must tell
        // the sources apart from v, for example by v.getId().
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
    // The root RelativeLayout and the EditText also forward clicks to onClick. Taps on the
    // background or the text field reach the same handler as the share entries and buttons.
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
    // These three views get no listener. findRequiredViewAsType does the lookup and cast in one
    // step, and no private copy is kept because unbind has no listener to remove.
    target.shareLlcenter = Utils.findRequiredViewAsType(source, R.id.activity_share_llcenter, "field 'shareLlcenter'", LinearLayout.class);
    target.shareLlbuttom = Utils.findRequiredViewAsType(source, R.id.activity_share_llbuttom, "field 'shareLlbuttom'", LinearLayout.class);
    target.activityShareTitle = Utils.findRequiredViewAsType(source, R.id.activity_share_title, "field 'activityShareTitle'", TextView.class);
  }

  /**
   * Clears the references in a fixed order: target's fields, then the listeners, and last
   * this.target. The null check depends on that last step, so a second call throws
   * IllegalStateException instead of a NullPointerException on the already-nulled view fields.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // After this, code in target that still touches these fields gets null. Any callback arriving
    // after unbind must not rely on them.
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

    // Removing each listener drops the anonymous listener's reference to target, so the views no
    // longer lead back to the activity.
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
