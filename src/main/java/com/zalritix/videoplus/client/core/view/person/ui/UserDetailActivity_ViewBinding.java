/*
 * Binds the views of a UserDetailActivity layout onto the activity's fields and sends clicks on
 * four of them to the activity's single onClick method. The constructor looks up each view by id
 * in the source view and casts it to the field's type. For each clickable view it also keeps its
 * own reference, so unbind can later detach the listener. unbind may run only once after
 * construction: it nulls the target's view fields, clears every listener it set, then drops the
 * target, and a second call throws.
 */
package com.zalritix.videoplus.client.core.view.person.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalritix.videoplus.client.hlj.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class UserDetailActivity_ViewBinding<T extends UserDetailActivity> implements Unbinder {
  protected T target;

  /**
   * Set from the same lookup as civIconHead and kept only so unbind can remove the click listener.
   */
  private View viewCivIconHead;

  private View viewTvUserNick;

  private View viewBtnCancle;

  private View viewTvQrCode;

  @UiThread
  public UserDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an exception naming the field when the id is absent or the
    // view has another type, so a layout missing any of these ids stops binding here.
    target.toolbarTitleLayoutTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title_layout_title, "field 'toolbarTitleLayoutTitle'", TextView.class);
    target.toolbarTitleLayoutRightIv = Utils.findRequiredViewAsType(source, R.id.toolbar_title_layout_right_iv, "field 'toolbarTitleLayoutRightIv'", ImageView.class);
    target.toolbarTitleLayoutRightTv = Utils.findRequiredViewAsType(source, R.id.toolbar_title_layout_right_tv, "field 'toolbarTitleLayoutRightTv'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // Clickable views are looked up once as a plain View and then cast for the field, so one
    // instance receives both the field assignment and the listener.
    view = Utils.findRequiredView(source, R.id.civIcon_head, "field 'civIconHead' and method 'onClick'");
    target.civIconHead = Utils.castView(view, R.id.civIcon_head, "field 'civIconHead'", CircleImageView.class);
    viewCivIconHead = view;
    // DebouncingOnClickListener drops clicks that come in quick succession. Every bound view
    // forwards to the same target.onClick, which has to tell them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_userName, "field 'tvUserName'", TextView.class);
    target.tvUserPhone = Utils.findRequiredViewAsType(source, R.id.tv_userPhone, "field 'tvUserPhone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_userNick, "field 'tvUserNick' and method 'onClick'");
    target.tvUserNick = Utils.castView(view, R.id.tv_userNick, "field 'tvUserNick'", TextView.class);
    viewTvUserNick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancle, "field 'btnCancle' and method 'onClick'");
    target.btnCancle = Utils.castView(view, R.id.btn_cancle, "field 'btnCancle'", Button.class);
    viewBtnCancle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // tv_qrCode is bound for its click only: the activity gets no field for it, so viewTvQrCode is
    // the only reference held.
    view = Utils.findRequiredView(source, R.id.tv_qrCode, "method 'onClick'");
    viewTvQrCode = view;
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
    // A null target means unbind already ran, so a second call throws instead of touching cleared
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toolbarTitleLayoutTitle = null;
    target.toolbarTitleLayoutRightIv = null;
    target.toolbarTitleLayoutRightTv = null;
    target.toolbar = null;
    target.civIconHead = null;
    target.tvUserName = null;
    target.tvUserPhone = null;
    target.tvUserNick = null;
    target.btnCancle = null;

    // Each anonymous listener captures target, so the listeners are removed to stop the views from
    // keeping the activity reachable.
    viewCivIconHead.setOnClickListener(null);
    viewCivIconHead = null;
    viewTvUserNick.setOnClickListener(null);
    viewTvUserNick = null;
    viewBtnCancle.setOnClickListener(null);
    viewBtnCancle = null;
    viewTvQrCode.setOnClickListener(null);
    viewTvQrCode = null;

    // Cleared last so that the null check above rejects repeat calls.
    this.target = null;
  }
}
