/*
 * Binds LiveFragment's view fields to the views with matching ids in the inflated layout. It also
 * routes clicks on the two load result views and the search icon to the fragment's onClick. unbind
 * sets the fields back to null and detaches the listeners, and it may run only once per binding.
 */
package com.zalritix.videoplus.client.core.view.live.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalritix.videoplus.client.hlj.R;
import com.zalritix.videoplus.client.widget.LoadResultView;

public class LiveFragment_ViewBinding<T extends LiveFragment> implements Unbinder {
  protected T target;

  /**
   * The clickable views are kept here because unbind must remove their listeners after the
   * target's fields have already been set to null.
   */
  private View viewLoadResultView;

  private View viewLoadResultViewP;

  private View viewIvRight2;

  @UiThread
  public LiveFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with an exception naming the field if the layout lacks the id or
    // the view has another type.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rvChannel = Utils.findRequiredViewAsType(source, R.id.rv_channel, "field 'rvChannel'", RecyclerView.class);
    target.tlDate = Utils.findRequiredViewAsType(source, R.id.tl_date, "field 'tlDate'", TabLayout.class);
    target.vpProgram = Utils.findRequiredViewAsType(source, R.id.vp_program, "field 'vpProgram'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.load_result_view, "field 'loadResultView' and method 'onClick'");
    target.loadResultView = Utils.castView(view, R.id.load_result_view, "field 'loadResultView'", LoadResultView.class);
    viewLoadResultView = view;
    // DebouncingOnClickListener drops clicks that follow one another too quickly, so a fast double
    // tap runs onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.llView = Utils.findRequiredViewAsType(source, R.id.ll_view, "field 'llView'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.load_result_view_p, "field 'loadResultViewP' and method 'onClick'");
    target.loadResultViewP = Utils.castView(view, R.id.load_result_view_p, "field 'loadResultViewP'", LoadResultView.class);
    viewLoadResultViewP = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_right2, "field 'ivRight2' and method 'onClick'");
    target.ivRight2 = Utils.castView(view, R.id.iv_right2, "field 'ivRight2'", ImageView.class);
    viewIvRight2 = view;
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
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.rvChannel = null;
    target.tlDate = null;
    target.vpProgram = null;
    target.loadResultView = null;
    target.llView = null;
    target.loadResultViewP = null;
    target.ivRight2 = null;

    // Removing the listeners stops these views from holding on to the fragment through the click
    // callbacks.
    viewLoadResultView.setOnClickListener(null);
    viewLoadResultView = null;
    viewLoadResultViewP.setOnClickListener(null);
    viewLoadResultViewP = null;
    viewIvRight2.setOnClickListener(null);
    viewIvRight2 = null;

    this.target = null;
  }
}
