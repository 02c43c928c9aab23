/*
 * Connects FamilyActivity's views and click handler to its layout. The constructor looks up each
 * required view, stores it in the activity's fields and routes four clicks to onClick, and unbind
 * reverses all of it. Each clickable view is also kept in a private field so its listener can be
 * removed later.
 */
package com.zalritix.videoplus.client.core.view.familytv;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalritix.videoplus.client.hlj.R;
import com.zalritix.videoplus.client.widget.LoadResultView;
import com.zalritix.videoplus.client.widget.VpRecyclerView;

public class FamilyActivity_ViewBinding<T extends FamilyActivity> implements Unbinder {
  /**
   * Set by the constructor and cleared last in unbind; null afterwards marks the binding as
   * released.
   */
  protected T target;

  /**
   * Views that carry a listener, held only so unbind can detach it; the toolbar icon and
   * bt_look_home have no activity field.
   */
  private View rightIconSource;

  private View loadResultViewSource;

  private View ivX3Source;

  private View lookHomeSource;

  @UiThread
  public FamilyActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view has another type, naming the
    // field or method in the message, so a layout change shows up at bind time.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'mRecyclerView'", VpRecyclerView.class);
    target.llListLayout = Utils.findRequiredViewAsType(source, R.id.ll_list_layout, "field 'llListLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.load_result_view, "field 'loadResultView' and method 'onClick'");
    target.loadResultView = Utils.castView(view, R.id.load_result_view, "field 'loadResultView'", LoadResultView.class);
    loadResultViewSource = view;
    // Clicks pass through DebouncingOnClickListener before reaching target.onClick with the
    // clicked view, which onClick then sorts by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_x3, "field 'ivX3' and method 'onClick'");
    target.ivX3 = Utils.castView(view, R.id.iv_x3, "field 'ivX3'", ImageView.class);
    ivX3Source = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.svNone = Utils.findRequiredViewAsType(source, R.id.sv_none, "field 'svNone'", ScrollView.class);
    target.tvX3 = Utils.findRequiredViewAsType(source, R.id.tv_x3, "field 'tvX3'", TextView.class);
    target.ivDeviceNull = Utils.findRequiredViewAsType(source, R.id.iv_device_null, "field 'ivDeviceNull'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.toolbar_title_layout_right_iv, "method 'onClick'");
    rightIconSource = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_look_home, "method 'onClick'");
    lookHomeSource = view;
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
    // A second unbind call throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;
    target.llListLayout = null;
    target.loadResultView = null;
    target.ivX3 = null;
    target.svNone = null;
    target.tvX3 = null;
    target.ivDeviceNull = null;

    // Listeners are removed from the kept views so they no longer hold the activity once unbound.
    loadResultViewSource.setOnClickListener(null);
    loadResultViewSource = null;
    ivX3Source.setOnClickListener(null);
    ivX3Source = null;
    rightIconSource.setOnClickListener(null);
    rightIconSource = null;
    lookHomeSource.setOnClickListener(null);
    lookHomeSource = null;

    this.target = null;
  }
}
