/*
 * Sends one pay-status query per call to the pay API with the order's sequence id and merchant
 * code. The call runs on an IO thread, and the answer returns on the main thread through
 * OrderStatusSubscriber, which gets the PhonePayApi instance and a new OrderStatusCallback bound
 * to this presenter. Repeated queries therefore each report to the view on their own.
 */
package com.zalritix.videoplus.client.core.order;

import com.zalritix.videoplus.client.core.contract.order.PayContract2;
import com.zalritix.videoplus.client.core.pay.PhonePayApi;
import com.zalritix.videoplus.client.core.retrofit.IPayApi;
import com.zalritix.videoplus.client.core.retrofit.RetrofitClient;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Queries the pay status of an order for OrderStatusCallback.
 */
public final class OrderStatusPresenter {

    public com.zalritix.videoplus.client.core.pay.PhonePayApi request;
    /**
     * Package-private so that OrderStatusCallback can reach it.
     */
    PayContract2.OrderStatusView view;

    public OrderStatusPresenter(PayContract2.OrderStatusView view) {
        this.view = view;
        request = new com.zalritix.videoplus.client.core.pay.PhonePayApi();
    }

    /**
     * Asks whether order orderNo at the merchant is paid; the answer goes to OrderStatusCallback.
     */
    public final void getOrderStatus(String orderNo, String merchantCode) {
        Map<String, String> map = new HashMap<>();
        // The orderNo argument is sent under the key sequenceId.
        map.put("sequenceId", orderNo);
        map.put("merchantCode", merchantCode);
        RetrofitClient.getInstance().getPayApi().getOrderStatus(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new PhonePayApi.OrderStatusSubscriber(request, IPayApi.PAY.getOrderStatus, new OrderStatusCallback(this)));
    }
}
