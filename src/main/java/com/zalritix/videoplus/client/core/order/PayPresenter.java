package com.zalritix.videoplus.client.core.order;

import com.zalritix.videoplus.client.core.api.OrderManager;
import com.zalritix.videoplus.client.core.contract.order.PayContract;

import java.util.Map;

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

    /**
     * Creates the order; CreateOrderCallback starts payment with its sequence id.
     */
    public void getOrderNo(Map<String, String> params) {
        request.createOrder2(params, new CreateOrderCallback(this));
    }

    /**
     * Pays a free (e-ticket) order; PayInfoCallback reports the outcome.
     */
    public void getFreePayOk(Map<String, String> params) {
        request.getPayInfo2(params, new PayInfoCallback(this));
    }

}
