package com.zalritix.videoplus.client.core.order;

import com.zalritix.videoplus.client.core.api.OrderManager;
import com.zalritix.videoplus.client.core.contract.order.PayContract;

/**
 * Holds the order API and the pay view for CreateOrderCallback and PayInfoCallback.
 */
public final class PayPresenter {

    public OrderManager request;
    PayContract.PayView view;

    public PayPresenter(PayContract.PayView view) {
        this.view = view;
        request = new OrderManager();
    }

}
