/*
 * Binds the views of a friend-profile screen into fields of a FriendInfoActivity and routes their
 * click and check events back to it, using ButterKnife helpers. The constructor looks up every
 * view in the source hierarchy, assigns it to the target, and attaches listeners that forward to
 * the target's onClick and onCheckedChanged. The views that carry listeners are also kept in
 * private fields so that unbind can detach them later. unbind clears all of this, and it must be
 * called at most once per binding.
 */
package com.zalritix.videoplus.client.core.view.person.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalritix.videoplus.client.hlj.R;
import com.zalritix.videoplus.client.widget.VpRecyclerView;

import de.hdodenhof.circleimageview.CircleImageView;

public class FriendInfoActivity_ViewBinding<T extends FriendInfoActivity> implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null here as its "already unbound"
   * marker.
   */
  protected T target;

  /**
   * Private copies are kept only for views that have listeners attached, because unbind has to
   * reach these views after the target's own fields are already set to null.
   */
  private View viewRvFriHistoryList;

  private View viewTvFriHistory;

  private View viewRvFriCollectList;

  private View viewTvFriRemark;

  /**
   * This view carries two listeners, a check-change listener and a click listener, so unbind has
   * to clear both.
   */
  private View viewTogBtnSetting;

  private View viewBtnCancle;

  private View viewLlIsWatching;

  private View viewTvFriCollection;

  @UiThread
  public FriendInfoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails during construction if the id is absent from the source hierarchy
    // or the view has the wrong type, so the layout must contain every id bound here.
    target.toolbarTitleLayoutTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title_layout_title, "field 'toolbarTitleLayoutTitle'", TextView.class);
    target.toolbarTitleLayoutRightIv = Utils.findRequiredViewAsType(source, R.id.toolbar_title_layout_right_iv, "field 'toolbarTitleLayoutRightIv'", ImageView.class);
    target.toolbarTitleLayoutRightTv = Utils.findRequiredViewAsType(source, R.id.toolbar_title_layout_right_tv, "field 'toolbarTitleLayoutRightTv'", TextView.class);
    target.civIconHead = Utils.findRequiredViewAsType(source, R.id.civIcon_head, "field 'civIconHead'", CircleImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_userName, "field 'tvUserName'", TextView.class);
    target.icWatchingDevice = Utils.findRequiredViewAsType(source, R.id.ic_Watching_device, "field 'icWatchingDevice'", ImageView.class);
    target.tvIsWatching = Utils.findRequiredViewAsType(source, R.id.tv_isWatching, "field 'tvIsWatching'", TextView.class);
    target.llPersonInfo = Utils.findRequiredViewAsType(source, R.id.ll_personInfo, "field 'llPersonInfo'", LinearLayout.class);
    // Listener-bearing views follow a three-step pattern: find the view as a plain View, cast it
    // into the target field, then keep the raw reference for unbind before attaching the listener.
    view = Utils.findRequiredView(source, R.id.rv_friHistory_list, "field 'rvFriHistoryList' and method 'onClick'");
    target.rvFriHistoryList = Utils.castView(view, R.id.rv_friHistory_list, "field 'rvFriHistoryList'", VpRecyclerView.class);
    viewRvFriHistoryList = view;
    // All eight click sources call the same target.onClick with the clicked view. The debouncing
    // base class collapses rapid repeated clicks before doClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views without listeners are bound by a single typed lookup, and unbind only sets their
    // fields to null.
    target.tvNullHistory = Utils.findRequiredViewAsType(source, R.id.tv_null_history, "field 'tvNullHistory'", TextView.class);
    target.llFriHistory = Utils.findRequiredViewAsType(source, R.id.ll_fri_history, "field 'llFriHistory'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.rv_friCollect_list, "field 'rvFriCollectList' and method 'onClick'");
    target.rvFriCollectList = Utils.castView(view, R.id.rv_friCollect_list, "field 'rvFriCollectList'", VpRecyclerView.class);
    viewRvFriCollectList = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvNullCollection = Utils.findRequiredViewAsType(source, R.id.tv_null_collection, "field 'tvNullCollection'", TextView.class);
    target.llFriCollection = Utils.findRequiredViewAsType(source, R.id.ll_fri_collection, "field 'llFriCollection'", LinearLayout.class);
    target.tvFriPhone = Utils.findRequiredViewAsType(source, R.id.tv_friPhone, "field 'tvFriPhone'", TextView.class);
    target.tvFriNick = Utils.findRequiredViewAsType(source, R.id.tv_friNick, "field 'tvFriNick'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_friRemark, "field 'tvFriRemark' and method 'onClick'");
    target.tvFriRemark = Utils.castView(view, R.id.tv_friRemark, "field 'tvFriRemark'", TextView.class);
    viewTvFriRemark = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvConntionSet = Utils.findRequiredViewAsType(source, R.id.tv_conntionSet, "field 'tvConntionSet'", TextView.class);
    // On a user tap, CompoundButton toggles its state before it runs the click listener, so the
    // target receives onCheckedChanged first and then onClick. A programmatic setChecked fires
    // only onCheckedChanged.
    view = Utils.findRequiredView(source, R.id.togBtn_setting, "field 'togBtnSetting', method 'onCheckedChanged', and method 'onClick'");
    target.togBtnSetting = Utils.castView(view, R.id.togBtn_setting, "field 'togBtnSetting'", ToggleButton.class);
    viewTogBtnSetting = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onCheckedChanged(buttonView, isChecked);
      }
    });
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
    view = Utils.findRequiredView(source, R.id.ll_isWatching, "field 'llIsWatching' and method 'onClick'");
    target.llIsWatching = Utils.castView(view, R.id.ll_isWatching, "field 'llIsWatching'", LinearLayout.class);
    viewLlIsWatching = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_friHistory, "field 'tvFriHistory' and method 'onClick'");
    target.tvFriHistory = Utils.castView(view, R.id.tv_friHistory, "field 'tvFriHistory'", TextView.class);
    viewTvFriHistory = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_friCollection, "field 'tvFriCollection' and method 'onClick'");
    target.tvFriCollection = Utils.castView(view, R.id.tv_friCollection, "field 'tvFriCollection'", TextView.class);
    viewTvFriCollection = view;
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
    // A second unbind call on the same instance throws here instead of dereferencing the private
    // view fields, which are already null by then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling every bound field lets the target stop holding views after its layout is gone; the
    // target must not touch these fields after unbind.
    target.toolbarTitleLayoutTitle = null;
    target.toolbarTitleLayoutRightIv = null;
    target.toolbarTitleLayoutRightTv = null;
    target.civIconHead = null;
    target.tvUserName = null;
    target.icWatchingDevice = null;
    target.tvIsWatching = null;
    target.llPersonInfo = null;
    target.rvFriHistoryList = null;
    target.tvNullHistory = null;
    target.llFriHistory = null;
    target.rvFriCollectList = null;
    target.tvNullCollection = null;
    target.llFriCollection = null;
    target.tvFriPhone = null;
    target.tvFriNick = null;
    target.tvFriRemark = null;
    target.tvConntionSet = null;
    target.togBtnSetting = null;
    target.btnCancle = null;
    target.llIsWatching = null;
    target.tvFriHistory = null;
    target.tvFriCollection = null;

    // The anonymous listeners capture target, so detaching them prevents the views from keeping
    // the target reachable. Each view field is nulled only after its listener has been cleared.
    viewRvFriHistoryList.setOnClickListener(null);
    viewRvFriHistoryList = null;
    viewRvFriCollectList.setOnClickListener(null);
    viewRvFriCollectList = null;
    viewTvFriRemark.setOnClickListener(null);
    viewTvFriRemark = null;
    ((CompoundButton) viewTogBtnSetting).setOnCheckedChangeListener(null);
    viewTogBtnSetting.setOnClickListener(null);
    viewTogBtnSetting = null;
    viewBtnCancle.setOnClickListener(null);
    viewBtnCancle = null;
    viewLlIsWatching.setOnClickListener(null);
    viewLlIsWatching = null;
    viewTvFriHistory.setOnClickListener(null);
    viewTvFriHistory = null;
    viewTvFriCollection.setOnClickListener(null);
    viewTvFriCollection = null;

    // Cleared last, so the guard at the top of unbind only trips once all the cleanup above has
    // already run.
    this.target = null;
  }
}
