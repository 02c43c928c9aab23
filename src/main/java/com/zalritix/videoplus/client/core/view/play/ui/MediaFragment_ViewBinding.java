/*
 * Binds MediaFragment's layout views to its fields, and routes clicks on fourteen views and
 * touches on the media-control area to the fragment's onClick and onTouch. The constructor looks
 * up each view by id and fills the target's fields. Every view that gets a listener is also kept
 * in a private field here. unbind reverses this: it nulls the target's fields, removes every
 * listener through the kept references and clears target, so it can succeed only once per binding.
 */
package com.zalritix.videoplus.client.core.view.play.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.devbrackets.android.exomedia.ui.widget.EMVideoView;
import com.zalritix.videoplus.client.hlj.R;
import com.zalritix.videoplus.client.widget.webview.X5WebView;

import master.flame.danmaku.ui.widget.DanmakuView;

public class MediaFragment_ViewBinding<T extends MediaFragment> implements Unbinder {
  /**
   * The bound fragment. unbind sets it to null, and a second unbind throws when it sees that null.
   */
  protected T target;

  /**
   * Views that carry a listener are kept here so unbind can remove their listeners after the
   * target's own fields are already null.
   */
  private View viewTvNoNetwork;

  private View viewBtBuynow;

  private View viewBtBuyMovie;

  private View viewRlNetworkState;

  private View viewTvBuy;

  private View viewTvVip;

  private View viewIvCollect;

  private View viewIvBackRecommend;

  private View viewCastScreenImg;

  private View viewBtnVideoStopCast;

  private View viewBtnVideoChangeDev;

  /**
   * For share, the cast remote and the data-usage close button, the fragment has no field, so
   * these references are the only handle unbind has on those views.
   */
  private View viewIvShare;

  private View viewDataUsageClose;

  private View viewCastscreenControl;

  /**
   * Must run on the UI thread, with source being the inflated root that holds every id used here.
   * A missing id makes the required-view lookups fail, with the description string naming the
   * field or method involved.
   */
  @UiThread
  public MediaFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused as a temporary for each view that needs both a field and a listener.
    View view;
    // findRequiredViewAsType finds and casts in one step; it is used for views that only need a
    // field.
    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'mVideoView'", EMVideoView.class);
    target.mProgressbar = Utils.findRequiredViewAsType(source, R.id.progressbar_video_view, "field 'mProgressbar'", ProgressBar.class);
    target.ivGuide = Utils.findRequiredViewAsType(source, R.id.iv_guide, "field 'ivGuide'", ImageView.class);
    target.videoOperateLayout = Utils.findRequiredViewAsType(source, R.id.rl_video_operate, "field 'videoOperateLayout'", RelativeLayout.class);
    target.mDanMu = Utils.findRequiredViewAsType(source, R.id.video_dan_mu, "field 'mDanMu'", DanmakuView.class);
    target.mMediaControl = Utils.findRequiredViewAsType(source, R.id.media_control, "field 'mMediaControl'", MediaControl.class);
    target.rlMediaView = Utils.findRequiredViewAsType(source, R.id.rl_media_view, "field 'rlMediaView'", RelativeLayout.class);
    // A view with a listener is fetched once with findRequiredView and cast into the field with
    // castView. The raw view is then saved for unbind.
    view = Utils.findRequiredView(source, R.id.tv_no_network, "field 'tvNoNetwork' and method 'onClick'");
    target.tvNoNetwork = Utils.castView(view, R.id.tv_no_network, "field 'tvNoNetwork'", TextView.class);
    viewTvNoNetwork = view;
    // The debouncing listener ignores further clicks, on any debounced view, until a runnable it
    // posts to the main thread has run, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every click handler in this binding calls the same target.onClick, which must tell the
        // views apart by v.
        target.onClick(v);
      }
    });
    target.tvNetwork4g = Utils.findRequiredViewAsType(source, R.id.tv_network_4g, "field 'tvNetwork4g'", TextView.class);
    target.ivTvPlay = Utils.findRequiredViewAsType(source, R.id.iv_tv_play, "field 'ivTvPlay'", ImageView.class);
    target.tvOnlySupportTv = Utils.findRequiredViewAsType(source, R.id.tv_only_support_tv, "field 'tvOnlySupportTv'", TextView.class);
    target.tvChargeTip = Utils.findRequiredViewAsType(source, R.id.tv_charge_tip, "field 'tvChargeTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_buynow, "field 'btBuynow' and method 'onClick'");
    target.btBuynow = Utils.castView(view, R.id.bt_buynow, "field 'btBuynow'", Button.class);
    viewBtBuynow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_buymovie, "field 'btBuyMovie' and method 'onClick'");
    target.btBuyMovie = Utils.castView(view, R.id.bt_buymovie, "field 'btBuyMovie'", Button.class);
    viewBtBuyMovie = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_network_state, "field 'rlNetworkState' and method 'onClick'");
    target.rlNetworkState = Utils.castView(view, R.id.rl_network_state, "field 'rlNetworkState'", RelativeLayout.class);
    viewRlNetworkState = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvTryText = Utils.findRequiredViewAsType(source, R.id.tv_charge_text, "field 'tvTryText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_buy, "field 'tvBuy' and method 'onClick'");
    target.tvBuy = Utils.castView(view, R.id.tv_buy, "field 'tvBuy'", TextView.class);
    viewTvBuy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_vip, "field 'tvVip' and method 'onClick'");
    target.tvVip = Utils.castView(view, R.id.tv_vip, "field 'tvVip'", TextView.class);
    viewTvVip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.llChargeTip = Utils.findRequiredViewAsType(source, R.id.ll_charge_tip, "field 'llChargeTip'", LinearLayout.class);
    target.tvCastscreen = Utils.findRequiredViewAsType(source, R.id.tv_castscreen, "field 'tvCastscreen'", TextView.class);
    target.llCastscreen = Utils.findRequiredViewAsType(source, R.id.ll_castscreen, "field 'llCastscreen'", LinearLayout.class);
    target.flCastscreenTitle = Utils.findRequiredViewAsType(source, R.id.fl_castscreen_title, "field 'flCastscreenTitle'", FrameLayout.class);
    target.tvCastscreenTitle = Utils.findRequiredViewAsType(source, R.id.tv_castscreen_title, "field 'tvCastscreenTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_collect, "field 'ivCollect' and method 'onClick'");
    target.ivCollect = Utils.castView(view, R.id.iv_collect, "field 'ivCollect'", ImageView.class);
    viewIvCollect = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back_recommend, "field 'ivBackRecommend' and method 'onClick'");
    target.ivBackRecommend = Utils.castView(view, R.id.iv_back_recommend, "field 'ivBackRecommend'", ImageView.class);
    viewIvBackRecommend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Only the view is bound here; the binding sets no adapter or layout manager on it.
    target.mRecommendRecycler = Utils.findRequiredViewAsType(source, R.id.recyclerView_list, "field 'mRecommendRecycler'", RecyclerView.class);
    target.mRecommendView = Utils.findRequiredViewAsType(source, R.id.rl_recommend_for_you, "field 'mRecommendView'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_castscreen, "field 'castScreenImg' and method 'onClick'");
    target.castScreenImg = Utils.castView(view, R.id.iv_castscreen, "field 'castScreenImg'", ImageView.class);
    viewCastScreenImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The web view is bound like any other field, and nothing in this binding loads content into
    // it.
    target.mDataUsageH5 = Utils.findRequiredViewAsType(source, R.id.media_data_usage, "field 'mDataUsageH5'", X5WebView.class);
    target.mDataUsageRl = Utils.findRequiredViewAsType(source, R.id.rl_data_usage, "field 'mDataUsageRl'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_video_stop_cast, "field 'btnVideoStopCast' and method 'onClick'");
    target.btnVideoStopCast = Utils.castView(view, R.id.btn_video_stop_cast, "field 'btnVideoStopCast'", Button.class);
    viewBtnVideoStopCast = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_video_change_dev, "field 'btnVideoChangeDev' and method 'onClick'");
    target.btnVideoChangeDev = Utils.castView(view, R.id.btn_video_change_dev, "field 'btnVideoChangeDev'", Button.class);
    viewBtnVideoChangeDev = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The fragment has no field for this view, so the description names only the method. The saved
    // reference is the only way unbind can reach it.
    view = Utils.findRequiredView(source, R.id.iv_share, "method 'onClick'");
    viewIvShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_castscreen_controll_ykq, "method 'onClick'");
    viewCastscreenControl = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.media_data_usage_close, "method 'onClick'");
    viewDataUsageClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Touches are not debounced. The value returned by target.onTouch decides whether the event is
    // consumed.
    view = Utils.findRequiredView(source, R.id.rl_media_control, "method 'onTouch'");
    viewMediaControl = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        return target.onTouch(v, event);
      }
    });
  }

  /**
   * It is declared after the constructor, but because it has no initializer it already exists, as
   * null, before the constructor assigns it.
   */
  private View viewMediaControl;

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target doubles as the bound flag, so a second call fails here before touching any field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the fragment's fields drops its references to the views of the released layout.
    target.mVideoView = null;
    target.mProgressbar = null;
    target.ivGuide = null;
    target.videoOperateLayout = null;
    target.mDanMu = null;
    target.mMediaControl = null;
    target.rlMediaView = null;
    target.tvNoNetwork = null;
    target.tvNetwork4g = null;
    target.ivTvPlay = null;
    target.tvOnlySupportTv = null;
    target.tvChargeTip = null;
    target.btBuynow = null;
    target.btBuyMovie = null;
    target.rlNetworkState = null;
    target.tvTryText = null;
    target.tvBuy = null;
    target.tvVip = null;
    target.llChargeTip = null;
    target.tvCastscreen = null;
    target.llCastscreen = null;
    target.flCastscreenTitle = null;
    target.tvCastscreenTitle = null;
    target.ivCollect = null;
    target.ivBackRecommend = null;
    target.mRecommendRecycler = null;
    target.mRecommendView = null;
    target.castScreenImg = null;
    target.mDataUsageH5 = null;
    target.mDataUsageRl = null;
    target.btnVideoStopCast = null;
    target.btnVideoChangeDev = null;

    // Each listener is an anonymous class that holds target, so removing it stops the views from
    // keeping the fragment reachable. The saved references are used because the fragment's fields
    // are already null.
    viewTvNoNetwork.setOnClickListener(null);
    viewTvNoNetwork = null;
    viewBtBuynow.setOnClickListener(null);
    viewBtBuynow = null;
    viewBtBuyMovie.setOnClickListener(null);
    viewBtBuyMovie = null;
    viewRlNetworkState.setOnClickListener(null);
    viewRlNetworkState = null;
    viewTvBuy.setOnClickListener(null);
    viewTvBuy = null;
    viewTvVip.setOnClickListener(null);
    viewTvVip = null;
    viewIvCollect.setOnClickListener(null);
    viewIvCollect = null;
    viewIvBackRecommend.setOnClickListener(null);
    viewIvBackRecommend = null;
    viewCastScreenImg.setOnClickListener(null);
    viewCastScreenImg = null;
    viewBtnVideoStopCast.setOnClickListener(null);
    viewBtnVideoStopCast = null;
    viewBtnVideoChangeDev.setOnClickListener(null);
    viewBtnVideoChangeDev = null;
    viewIvShare.setOnClickListener(null);
    viewIvShare = null;
    viewCastscreenControl.setOnClickListener(null);
    viewCastscreenControl = null;
    viewDataUsageClose.setOnClickListener(null);
    viewDataUsageClose = null;
    // The touch listener is cleared with setOnTouchListener, matching how it was installed.
    viewMediaControl.setOnTouchListener(null);
    viewMediaControl = null;

    // Cleared last, so the guard above rejects any later unbind.
    this.target = null;
  }
}
