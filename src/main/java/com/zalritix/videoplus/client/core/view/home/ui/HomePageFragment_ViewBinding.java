/*
 * Binds the recycler view and the load result view of a HomePageFragment from the inflated layout.
 * Clicks on the load view reach the fragment's onClick through a debouncing listener. unbind
 * clears those fields and the listener, and a second call throws IllegalStateException because
 * target is already null.
 */
package com.zalritix.videoplus.client.core.view.home.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalritix.videoplus.client.hlj.R;
import com.zalritix.videoplus.client.widget.LoadResultView;
import com.zalritix.videoplus.client.widget.VpRecyclerView;

public class HomePageFragment_ViewBinding<T extends HomePageFragment> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can remove the click listener from the same view.
   */
  private View homeLoadView;

  @UiThread
  public HomePageFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", VpRecyclerView.class);
    // The view is found once and serves both as the mLoadView field and as the click source.
    View view = Utils.findRequiredView(source, R.id.home_load_view, "field 'mLoadView' and method 'onClick'");
    target.mLoadView = Utils.castView(view, R.id.home_load_view, "field 'mLoadView'", LoadResultView.class);
    homeLoadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View clicked) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;
    target.mLoadView = null;

    homeLoadView.setOnClickListener(null);
    homeLoadView = null;

    this.target = null;
  }
}
