/*
 * Binds the views of a MediaDetailFragment's layout to its fields and sends clicks on three of
 * them to the fragment's onClick(View). The constructor finds each required view under source by
 * id and casts it; the three clickable ones are also kept in private fields so unbind can drop
 * their listeners. unbind nulls every field it set and then target, after which another call
 * throws.
 */
package com.zalritix.videoplus.client.core.view.play.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalritix.videoplus.client.hlj.R;

public class MediaDetailFragment_ViewBinding<T extends MediaDetailFragment> implements Unbinder {
  /**
   * Set by the constructor and cleared only by unbind; a null value means the bindings are already
   * gone.
   */
  protected T target;

  private View ivVodSpreadView;

  private View btSeriesMoreView;

  private View ivOpenVipView;

  /**
   * Runs on the UI thread; each id below must be present under source with the given class, or the
   * lookup throws and the fragment's views stay only partly bound.
   */
  @UiThread
  public MediaDetailFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tvIntroduce = Utils.findRequiredViewAsType(source, R.id.tv_introduce, "field 'tvIntroduce'", TextView.class);
    target.tvVodSummary = Utils.findRequiredViewAsType(source, R.id.tv_vod_summary, "field 'tvVodSummary'", TextView.class);
    target.rlVodIntroduce = Utils.findRequiredViewAsType(source, R.id.rl_vod_introduce, "field 'rlVodIntroduce'", RelativeLayout.class);
    target.ivChannelIcon = Utils.findRequiredViewAsType(source, R.id.iv_channel_icon, "field 'ivChannelIcon'", ImageView.class);
    target.tvChannelName = Utils.findRequiredViewAsType(source, R.id.tv_channel_name, "field 'tvChannelName'", TextView.class);
    target.llLiveIntroduce = Utils.findRequiredViewAsType(source, R.id.ll_live_introduce, "field 'llLiveIntroduce'", LinearLayout.class);
    // ivVodSpread, btSeriesMore and ivOpenVip share one onClick, which must distinguish them by
    // the View passed in.
    view = Utils.findRequiredView(source, R.id.iv_vod_spread, "field 'ivVodSpread' and method 'onClick'");
    target.ivVodSpread = Utils.castView(view, R.id.iv_vod_spread, "field 'ivVodSpread'", ImageView.class);
    ivVodSpreadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views with no click binding, such as the grid and recycler list, are only found and cast
    // here; no listener is attached to them.
    target.mSeriesGridView = Utils.findRequiredViewAsType(source, R.id.gridview_series, "field 'mSeriesGridView'", GridView.class);
    view = Utils.findRequiredView(source, R.id.bt_series_more, "field 'btSeriesMore' and method 'onClick'");
    target.btSeriesMore = Utils.castView(view, R.id.bt_series_more, "field 'btSeriesMore'", Button.class);
    btSeriesMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mRmdListGrid = Utils.findRequiredViewAsType(source, R.id.recommend_list, "field 'mRmdListGrid'", RecyclerView.class);
    target.llMovieList = Utils.findRequiredViewAsType(source, R.id.ll_movie_list, "field 'llMovieList'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_open_vip, "field 'ivOpenVip' and method 'onClick'");
    target.ivOpenVip = Utils.castView(view, R.id.iv_open_vip, "field 'ivOpenVip'", ImageView.class);
    ivOpenVipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, since every field below would already be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvIntroduce = null;
    target.tvVodSummary = null;
    target.rlVodIntroduce = null;
    target.ivChannelIcon = null;
    target.tvChannelName = null;
    target.llLiveIntroduce = null;
    target.ivVodSpread = null;
    target.mSeriesGridView = null;
    target.btSeriesMore = null;
    target.mRmdListGrid = null;
    target.llMovieList = null;
    target.ivOpenVip = null;

    // Detaching each listener releases the captured fragment reference, so these views cannot keep
    // the fragment reachable after unbind.
    ivVodSpreadView.setOnClickListener(null);
    ivVodSpreadView = null;
    btSeriesMoreView.setOnClickListener(null);
    btSeriesMoreView = null;
    ivOpenVipView.setOnClickListener(null);
    ivOpenVipView = null;

    // Cleared last so the null check above marks this binding as released.
    this.target = null;
  }
}
