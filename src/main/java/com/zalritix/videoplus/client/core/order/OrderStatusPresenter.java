package com.zalritix.videoplus.client.core.order;

import com.zalritix.videoplus.client.core.contract.order.PayContract2;

/**
 * Holds the phone payment API for OrderStatusCallback.
 */
public final class OrderStatusPresenter {

    public com.zalritix.videoplus.client.core.pay.PhonePayApi request;
    PayContract2.OrderStatusView view;

    public OrderStatusPresenter(PayContract2.OrderStatusView view) {
        this.view = view;
        request = new com.zalritix.videoplus.client.core.pay.PhonePayApi();
    }
}
