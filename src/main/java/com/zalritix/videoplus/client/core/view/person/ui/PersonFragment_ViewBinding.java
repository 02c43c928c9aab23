/*
 * Connects PersonFragment's view fields and its click handling to an inflated layout, and later
 * disconnects them. The constructor looks up each view by id in source and stores it in the
 * matching field on target. Fourteen of those views also get a debounced click listener that
 * forwards to target.onClick, and those same views are kept in private fields so unbind can remove
 * the listeners. unbind must run once, after the constructor, and clears every field it set before
 * dropping target.
 */
package com.zalritix.videoplus.client.core.view.person.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalritix.videoplus.client.hlj.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class PersonFragment_ViewBinding<T extends PersonFragment> implements Unbinder {
  /**
   * The bound fragment. The constructor sets it and the end of unbind nulls it, which is how a
   * second unbind call is detected.
   */
  protected T target;

  /**
   * Kept apart from the target's own field so unbind can still remove the click listener after it
   * has nulled target.civIconHead. The other ...View fields below work the same way.
   */
  private View civIconHeadView;

  private View btnQrscanningView;

  private View tvNicknameView;

  private View icVipView;

  private View llFriendView;

  private View llMsgView;

  private View tvBrohistoryView;

  private View tvCollectionView;

  private View tvGallaryView;

  private View tvFamilyTVView;

  private View tvOrderlistView;

  private View tvCouponsView;

  private View tvAwardView;

  private View tvSettingView;

  @UiThread
  public PersonFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused holder for each view that needs both a typed field and a listener; the untyped View
    // is what gets stored for unbind.
    View view;
    target.rlBg = Utils.findRequiredViewAsType(source, R.id.rl_bg, "field 'rlBg'", RelativeLayout.class);
    // The description names both the field and the method, so a failed lookup points at both
    // bindings that depend on this id.
    view = Utils.findRequiredView(source, R.id.civIcon_head, "field 'civIconHead' and method 'onClick'");
    target.civIconHead = Utils.castView(view, R.id.civIcon_head, "field 'civIconHead'", CircleImageView.class);
    civIconHeadView = view;
    // Each click passes through ButterKnife's debouncing listener, which drops clicks arriving in
    // quick succession, and then reaches the fragment's single onClick. That one handler receives
    // all fourteen views and has only v to tell them apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // btnMsgNumber gets no listener, so unlike the clickable views it has no ...View field for
    // unbind to clean up.
    target.btnMsgNumber = Utils.findRequiredViewAsType(source, R.id.btn_msgNumber, "field 'btnMsgNumber'", Button.class);
    view = Utils.findRequiredView(source, R.id.btn_qrscanning, "field 'btnQrscanning' and method 'onClick'");
    target.btnQrscanning = Utils.castView(view, R.id.btn_qrscanning, "field 'btnQrscanning'", ImageView.class);
    btnQrscanningView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_nickname, "field 'tvNickname' and method 'onClick'");
    target.tvNickname = Utils.castView(view, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    tvNicknameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ic_vip, "field 'icVip' and method 'onClick'");
    target.icVip = Utils.castView(view, R.id.ic_vip, "field 'icVip'", ImageView.class);
    icVipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_friend, "field 'llFriend' and method 'onClick'");
    target.llFriend = Utils.castView(view, R.id.ll_friend, "field 'llFriend'", LinearLayout.class);
    llFriendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_msg, "field 'llMsg' and method 'onClick'");
    target.llMsg = Utils.castView(view, R.id.ll_msg, "field 'llMsg'", LinearLayout.class);
    llMsgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_brohistory, "field 'tvBrohistory' and method 'onClick'");
    target.tvBrohistory = Utils.castView(view, R.id.tv_brohistory, "field 'tvBrohistory'", TextView.class);
    tvBrohistoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_collection, "field 'tvCollection' and method 'onClick'");
    target.tvCollection = Utils.castView(view, R.id.tv_collection, "field 'tvCollection'", TextView.class);
    tvCollectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_gallary, "field 'tvGallary' and method 'onClick'");
    target.tvGallary = Utils.castView(view, R.id.tv_gallary, "field 'tvGallary'", TextView.class);
    tvGallaryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_familyTV, "field 'tvFamilyTV' and method 'onClick'");
    target.tvFamilyTV = Utils.castView(view, R.id.tv_familyTV, "field 'tvFamilyTV'", TextView.class);
    tvFamilyTVView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_orderlist, "field 'tvOrderlist' and method 'onClick'");
    target.tvOrderlist = Utils.castView(view, R.id.tv_orderlist, "field 'tvOrderlist'", TextView.class);
    tvOrderlistView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_coupons, "field 'tvCoupons' and method 'onClick'");
    target.tvCoupons = Utils.castView(view, R.id.tv_coupons, "field 'tvCoupons'", TextView.class);
    tvCouponsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_award, "field 'tvAward' and method 'onClick'");
    target.tvAward = Utils.castView(view, R.id.tv_award, "field 'tvAward'", TextView.class);
    tvAwardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_setting, "field 'tvSetting' and method 'onClick'");
    target.tvSetting = Utils.castView(view, R.id.tv_setting, "field 'tvSetting'", TextView.class);
    tvSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // This is the last lookup. If any earlier lookup threw, the fragment is left partly bound,
    // with some fields and listeners already set.
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
  }

  /**
   * Releases every reference the constructor made. A second call throws IllegalStateException
   * because target is already null by then.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fragment's fields lets the view hierarchy be collected while the fragment object
    // lives on. Fragment code that touches these fields afterwards sees null.
    target.rlBg = null;
    target.civIconHead = null;
    target.btnMsgNumber = null;
    target.btnQrscanning = null;
    target.tvNickname = null;
    target.icVip = null;
    target.llFriend = null;
    target.llMsg = null;
    target.tvBrohistory = null;
    target.tvCollection = null;
    target.tvGallary = null;
    target.tvFamilyTV = null;
    target.tvOrderlist = null;
    target.tvCoupons = null;
    target.tvAward = null;
    target.tvSetting = null;
    target.tvDesc = null;

    // The listeners are removed too, because each anonymous listener captures target; leaving them
    // set would keep the fragment reachable from the views.
    civIconHeadView.setOnClickListener(null);
    civIconHeadView = null;
    btnQrscanningView.setOnClickListener(null);
    btnQrscanningView = null;
    tvNicknameView.setOnClickListener(null);
    tvNicknameView = null;
    icVipView.setOnClickListener(null);
    icVipView = null;
    llFriendView.setOnClickListener(null);
    llFriendView = null;
    llMsgView.setOnClickListener(null);
    llMsgView = null;
    tvBrohistoryView.setOnClickListener(null);
    tvBrohistoryView = null;
    tvCollectionView.setOnClickListener(null);
    tvCollectionView = null;
    tvGallaryView.setOnClickListener(null);
    tvGallaryView = null;
    tvFamilyTVView.setOnClickListener(null);
    tvFamilyTVView = null;
    tvOrderlistView.setOnClickListener(null);
    tvOrderlistView = null;
    tvCouponsView.setOnClickListener(null);
    tvCouponsView = null;
    tvAwardView.setOnClickListener(null);
    tvAwardView = null;
    tvSettingView.setOnClickListener(null);
    tvSettingView = null;

    // Marks the binding as spent; from here on the binder holds neither views nor the fragment.
    this.target = null;
  }
}
