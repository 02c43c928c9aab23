/*
 * Binds the views of a MediaControl layout to the target's fields and sends clicks on seven of
 * them to the target's single onClick(View) handler. The constructor finds each required view
 * under source by id, casts it to the field's type and stores it on the target. Clickable views
 * are also kept in private fields so unbind can later detach their listeners. unbind reverses all
 * of this, nulling every target field, listener and finally target itself, so it can succeed only
 * once per binding.
 */
package com.zalritix.videoplus.client.core.view.play.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalritix.videoplus.client.hlj.R;

public class MediaControl_ViewBinding<T extends MediaControl> implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses a null here to reject a second call.
   */
  protected T target;

  /**
   * Each clickable view is held here as well as on the target, so unbind can still reach it to
   * remove its listener after the target's fields have been nulled.
   */
  private View ivBackView;

  private View ivScreenlockView;

  private View btnBarrageView;

  private View btnSeriesView;

  private View ivMoreView;

  private View ivZoominView;

  private View ivPlayView;

  /**
   * Must run on the UI thread, with source as the root to search. Every id below must exist under
   * source with the expected class, or the lookup throws with the quoted description and binding
   * stops partway.
   */
  @UiThread
  public MediaControl_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Clickable views are fetched as a plain View first, so the same reference can be cast into
    // the target field, kept for unbind and given a listener.
    view = Utils.findRequiredView(source, R.id.media_control_iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.media_control_iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // All seven listeners forward to the same target.onClick, so that handler must tell the views
    // apart by the View it receives; the debouncing wrapper filters rapid repeat clicks before
    // doClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onClick(v);
      }
    });
    // Display-only views use findRequiredViewAsType, which finds and casts in one step and
    // attaches no listener.
    target.tvVideoName = Utils.findRequiredViewAsType(source, R.id.tv_video_name, "field 'tvVideoName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.media_control_btn_barrage, "field 'btnBarrage' and method 'onClick'");
    target.btnBarrage = Utils.castView(view, R.id.media_control_btn_barrage, "field 'btnBarrage'", Button.class);
    btnBarrageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.media_control_btn_series, "field 'btnSeries' and method 'onClick'");
    target.btnSeries = Utils.castView(view, R.id.media_control_btn_series, "field 'btnSeries'", Button.class);
    btnSeriesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.media_control_iv_more, "field 'ivMore' and method 'onClick'");
    target.ivMore = Utils.castView(view, R.id.media_control_iv_more, "field 'ivMore'", ImageView.class);
    ivMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.media_control_tv_time, "field 'tvTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_screenlock, "field 'ivScreenlock' and method 'onClick'");
    target.ivScreenlock = Utils.castView(view, R.id.iv_screenlock, "field 'ivScreenlock'", ImageView.class);
    ivScreenlockView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.media_control_play_iv, "field 'ivPlay' and method 'onClick'");
    target.ivPlay = Utils.castView(view, R.id.media_control_play_iv, "field 'ivPlay'", ImageView.class);
    ivPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onClick(v);
      }
    });
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.media_control_seek_bar, "field 'seekBar'", SeekBar.class);
    target.tvCurTime = Utils.findRequiredViewAsType(source, R.id.media_control_cur_time, "field 'tvCurTime'", TextView.class);
    target.tvTotalTime = Utils.findRequiredViewAsType(source, R.id.media_control_cur_total_time, "field 'tvTotalTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.media_control_zoomin_iv, "field 'ivZoomin' and method 'onClick'");
    target.ivZoomin = Utils.castView(view, R.id.media_control_zoomin_iv, "field 'ivZoomin'", ImageView.class);
    ivZoominView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTopView = Utils.findRequiredViewAsType(source, R.id.media_control_top, "field 'mTopView'", RelativeLayout.class);
    target.mTopViewAll = Utils.findRequiredViewAsType(source, R.id.media_control_top_all, "field 'mTopViewAll'", RelativeLayout.class);
    target.mBottomView = Utils.findRequiredViewAsType(source, R.id.media_control_bottom, "field 'mBottomView'", LinearLayout.class);
    target.mediaControlImgLandLive = Utils.findRequiredViewAsType(source, R.id.media_control_img_land_live, "field 'mediaControlImgLandLive'", ImageView.class);
    target.videoOperateLayout = Utils.findRequiredViewAsType(source, R.id.rl_video_operate, "field 'videoOperateLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // After a first unbind, target is null here, so a second call throws instead of quietly doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivBack = null;
    target.tvVideoName = null;
    target.btnBarrage = null;
    target.btnSeries = null;
    target.ivMore = null;
    target.tvTime = null;
    target.ivScreenlock = null;
    target.ivPlay = null;
    target.seekBar = null;
    target.tvCurTime = null;
    target.tvTotalTime = null;
    target.ivZoomin = null;
    target.mTopView = null;
    target.mTopViewAll = null;
    target.mBottomView = null;
    target.mediaControlImgLandLive = null;
    target.videoOperateLayout = null;

    // Removing each listener drops the anonymous listener that captured target, so these views no
    // longer keep the MediaControl reachable.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    btnBarrageView.setOnClickListener(null);
    btnBarrageView = null;
    btnSeriesView.setOnClickListener(null);
    btnSeriesView = null;
    ivMoreView.setOnClickListener(null);
    ivMoreView = null;
    ivScreenlockView.setOnClickListener(null);
    ivScreenlockView = null;
    ivPlayView.setOnClickListener(null);
    ivPlayView = null;
    ivZoominView.setOnClickListener(null);
    ivZoominView = null;

    // Cleared last; this null is what the check at the top uses to detect an already released
    // binding.
    this.target = null;
  }
}
