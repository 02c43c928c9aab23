/*
 * Binds the seven views of one product row onto a ProductViewHolder's fields when it is
 * constructed, and clears those fields again in unbind. The holder's ButterKnife.bind call leads
 * here.
 */
package com.zalritix.videoplus.client.core.view.order.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalritix.videoplus.client.hlj.R;

// Generated code from Butter Knife. Do not modify!
public class CreateOrderActivity$ProductAdapter$ProductViewHolder_ViewBinding<T extends CreateOrderActivity.ProductAdapter.ProductViewHolder> implements Unbinder {
  /**
   * Holds the bound holder until unbind. It is null afterwards, which is how a second unbind is
   * detected.
   */
  protected T target;

  /**
   * Looks up each view by id inside source and casts it to the field's type. A missing id or a
   * view of the wrong type throws, and the message names the field.
   */
  @UiThread
  public CreateOrderActivity$ProductAdapter$ProductViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.mProductChecked = Utils.findRequiredViewAsType(source, R.id.layout_product_item_checked, "field 'mProductChecked'", CheckBox.class);
    target.mProductIcon = Utils.findRequiredViewAsType(source, R.id.layout_product_item_icon, "field 'mProductIcon'", ImageView.class);
    target.mProductName = Utils.findRequiredViewAsType(source, R.id.layout_product_item_name, "field 'mProductName'", TextView.class);
    target.mProductRemainIndate = Utils.findRequiredViewAsType(source, R.id.layout_product_item_remain_indate, "field 'mProductRemainIndate'", TextView.class);
    target.mProductIndate = Utils.findRequiredViewAsType(source, R.id.layout_product_item_indate, "field 'mProductIndate'", TextView.class);
    target.mProductPrice = Utils.findRequiredViewAsType(source, R.id.layout_product_item_price, "field 'mProductPrice'", TextView.class);
    target.mProductItem = Utils.findRequiredViewAsType(source, R.id.layout_product_item, "field 'mProductItem'", LinearLayout.class);
  }

  /**
   * Nulls every bound field so the holder no longer references the row's views, then drops the
   * target itself.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mProductChecked = null;
    target.mProductIcon = null;
    target.mProductName = null;
    target.mProductRemainIndate = null;
    target.mProductIndate = null;
    target.mProductPrice = null;
    target.mProductItem = null;

    this.target = null;
  }
}
