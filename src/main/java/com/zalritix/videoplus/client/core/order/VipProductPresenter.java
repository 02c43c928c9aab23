/*
 * Holds the view that VipProductCallback updates, together with an OrderManager created per
 * presenter and exposed as a public request field.
 */
package com.zalritix.videoplus.client.core.order;

import com.zalritix.videoplus.client.core.api.OrderManager;
import com.zalritix.videoplus.client.core.contract.order.OpenVipContract;

public final class VipProductPresenter {
    public OrderManager request;
    OpenVipContract.OpenVipView view;
    public VipProductPresenter(OpenVipContract.OpenVipView view) {
        this.view = view;
        this.request = new OrderManager();
    }
}
