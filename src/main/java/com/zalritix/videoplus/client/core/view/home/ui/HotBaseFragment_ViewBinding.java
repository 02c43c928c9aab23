/*
 * Wires HotBaseFragment's layout. The constructor looks up each required view, stores it in the
 * fragment's fields, and sends clicks on the four clickable views to the fragment's single
 * onClick. The views that hold listeners are kept here so unbind can detach them and clear the
 * fragment's fields. unbind may run only once; a second call throws.
 */
package com.zalritix.videoplus.client.core.view.home.ui;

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
import com.zalritix.videoplus.client.widget.LoadResultView;

public class HotBaseFragment_ViewBinding<T extends HotBaseFragment> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the click listener; the same holds for the three view fields
   * below.
   */
  private View resultView;

  private View rightView;

  private View categoryView;

  private View searchView;

  @UiThread
  public HotBaseFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Fails if the layout has no view with this id or if that view is of another type.
    target.tlNavigation = Utils.findRequiredViewAsType(source, R.id.tl_navigation, "field 'tlNavigation'", TabLayout.class);
    target.vpFg = Utils.findRequiredViewAsType(source, R.id.vp_fg, "field 'vpFg'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.load_result_view, "field 'loadResultView' and method 'onClick'");
    target.loadResultView = Utils.castView(view, R.id.load_result_view, "field 'loadResultView'", LoadResultView.class);
    resultView = view;
    // The listener is debounced, so a quick burst of taps triggers onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_right2, "field 'ivRight2' and method 'onClick'");
    target.ivRight2 = Utils.castView(view, R.id.iv_right2, "field 'ivRight2'", ImageView.class);
    rightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_category, "field 'ivCategory' and method 'onClick'");
    target.ivCategory = Utils.castView(view, R.id.iv_category, "field 'ivCategory'", ImageView.class);
    categoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The search icon gets a click listener but has no field in the fragment.
    view = Utils.findRequiredView(source, R.id.iv_search, "method 'onClick'");
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target doubles as the bound flag; it is null only after an earlier unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tlNavigation = null;
    target.vpFg = null;
    target.loadResultView = null;
    target.ivRight2 = null;
    target.ivCategory = null;

    // Removing the listeners means the views no longer refer to the fragment once it is released.
    resultView.setOnClickListener(null);
    resultView = null;
    rightView.setOnClickListener(null);
    rightView = null;
    categoryView.setOnClickListener(null);
    categoryView = null;
    searchView.setOnClickListener(null);
    searchView = null;

    this.target = null;
  }
}
