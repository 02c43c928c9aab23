/*
 * Assigns WatchListFragment's tab layout, pager and search icon from the given root by id, and
 * sends clicks on the icon to the fragment's no-argument onClick. unbind clears those fields and
 * the listener, and a second call throws.
 */
package com.zalritix.videoplus.client.core.view.watchlist.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalritix.videoplus.client.hlj.R;

public class WatchListFragment_ViewBinding<T extends WatchListFragment> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can detach the click listener from the search icon.
   */
  private View searchView;

  @UiThread
  public WatchListFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.fgWhTably = Utils.findRequiredViewAsType(source, R.id.fragment_watchlist_tablayout, "field 'fgWhTably'", TabLayout.class);
    target.fgWhLyVp = Utils.findRequiredViewAsType(source, R.id.fg_watchlist_ly_viewpager, "field 'fgWhLyVp'", ViewPager.class);
    // Fails with an exception if the layout has no iv_right2 view, because the field and the click
    // method both depend on it.
    view = Utils.findRequiredView(source, R.id.iv_right2, "field 'ivRight2' and method 'onClick'");
    target.ivRight2 = Utils.castView(view, R.id.iv_right2, "field 'ivRight2'", ImageView.class);
    searchView = view;
    // Debounced, so a quick double tap opens SearchActivity only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target is null only after an earlier unbind, so the bindings cannot be cleared twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.fgWhTably = null;
    target.fgWhLyVp = null;
    target.ivRight2 = null;

    // Removing the listener drops its reference to the fragment along with the view fields.
    searchView.setOnClickListener(null);
    searchView = null;

    this.target = null;
  }
}
