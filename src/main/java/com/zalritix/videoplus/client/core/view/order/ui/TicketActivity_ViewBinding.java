/*
 * Assigns the coupon screen's tab layout and pager to the target activity's fields, throwing if
 * either id is missing or the view has the wrong type. Neither view gets a listener, so unbind
 * only nulls the fields; a second unbind throws.
 */
package com.zalritix.videoplus.client.core.view.order.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalritix.videoplus.client.hlj.R;

public class TicketActivity_ViewBinding<T extends TicketActivity> implements Unbinder {
  protected T target;

  @UiThread
  public TicketActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.tabTicketTitle = Utils.findRequiredViewAsType(source, R.id.tab_ticket_title, "field 'tabTicketTitle'", TabLayout.class);
    target.vpTicketPager = Utils.findRequiredViewAsType(source, R.id.vp_ticket_pager, "field 'vpTicketPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tabTicketTitle = null;
    target.vpTicketPager = null;

    this.target = null;
  }
}
