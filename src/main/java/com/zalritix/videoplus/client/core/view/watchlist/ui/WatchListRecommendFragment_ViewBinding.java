/*
 * Connects the recommend fragment's two view fields to its inflated layout and routes clicks on
 * the load-result view to the fragment's onClick; unbind clears both.
 */
package com.zalritix.videoplus.client.core.view.watchlist.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalritix.videoplus.client.hlj.R;
import com.zalritix.videoplus.client.widget.LoadResultView;
import com.zalritix.videoplus.client.widget.VpRecyclerView;

public class WatchListRecommendFragment_ViewBinding<T extends WatchListRecommendFragment> implements Unbinder {
  protected T target;

  /**
   * Held so that unbind can detach the click listener.
   */
  private View loadView;

  @UiThread
  public WatchListRecommendFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The view must exist in the layout; the description text names the field and method that need
    // it.
    view = Utils.findRequiredView(source, R.id.fg_watchlist_recommend_load, "field 'fgWatchlistRmLoad' and method 'onClick'");
    target.fgWatchlistRmLoad = Utils.castView(view, R.id.fg_watchlist_recommend_load, "field 'fgWatchlistRmLoad'", LoadResultView.class);
    loadView = view;
    // A debouncing listener filters rapid repeat clicks before calling onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.fgWatchlistRmRv = Utils.findRequiredViewAsType(source, R.id.fg_watchlist_recommend_rv, "field 'fgWatchlistRmRv'", VpRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.fgWatchlistRmLoad = null;
    target.fgWatchlistRmRv = null;

    // Removing the listener releases the anonymous class's hold on the fragment.
    loadView.setOnClickListener(null);
    loadView = null;

    this.target = null;
  }
}
