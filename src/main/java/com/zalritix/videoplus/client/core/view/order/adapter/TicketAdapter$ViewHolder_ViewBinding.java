package com.zalritix.videoplus.client.core.view.order.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalritix.videoplus.client.hlj.R;

/**
 * Fills the holder's view fields by id; each lookup throws if the inflated layout lacks that id or
 * the view has another type.
 */
public class TicketAdapter$ViewHolder_ViewBinding<T extends TicketAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public TicketAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.tvTicketItemName = Utils.findRequiredViewAsType(source, R.id.tv_ticket_item_name, "field 'tvTicketItemName'", TextView.class);
    target.tvTicketItemIndate = Utils.findRequiredViewAsType(source, R.id.tv_ticket_item_indate, "field 'tvTicketItemIndate'", TextView.class);
    target.tvTicketItemSource = Utils.findRequiredViewAsType(source, R.id.tv_ticket_item_source, "field 'tvTicketItemSource'", TextView.class);
    target.tvTicketItemPrice = Utils.findRequiredViewAsType(source, R.id.tv_ticket_item_price, "field 'tvTicketItemPrice'", TextView.class);
    target.tvTicketItemState = Utils.findRequiredViewAsType(source, R.id.tv_ticket_item_state, "field 'tvTicketItemState'", TextView.class);
    target.ivTicketItemToUse = Utils.findRequiredViewAsType(source, R.id.iv_ticket_item_to_use, "field 'ivTicketItemToUse'", ImageView.class);
    target.rlTicketLayout = Utils.findRequiredViewAsType(source, R.id.rl_ticket_layout, "field 'rlTicketLayout'", LinearLayout.class);
  }

  /**
   * A second unbind throws, because target is cleared at the end of the first call.
   */
  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTicketItemName = null;
    target.tvTicketItemIndate = null;
    target.tvTicketItemSource = null;
    target.tvTicketItemPrice = null;
    target.tvTicketItemState = null;
    target.ivTicketItemToUse = null;
    target.rlTicketLayout = null;

    this.target = null;
  }
}
