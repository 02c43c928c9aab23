/*
 * Hands an order-list reply to a ResponseCallback. The emitted object is cast to OrderListBean and
 * passed through ApiSubscriber.onNext before callback.onResponse. Failures pass through the base
 * onError and then reach onFailure as the throwable's text.
 */
package com.zalritix.videoplus.client.core.api;

import com.zalritix.videoplus.client.ApiSubscriber;
import com.zalritix.videoplus.client.core.bean.order.OrderListBean;
import com.zalritix.videoplus.client.core.retrofit.ApiRequest;

public final class OrderListSubscriber extends ApiSubscriber {
    final OrderManager orderManager;

    public OrderListSubscriber(OrderManager orderManager, ApiRequest apiRequest,final ResponseCallback callback) {
        super(apiRequest);
        this.orderManager = orderManager;
        this.callback = callback;
    }

    private ResponseCallback callback;

    @Override
    public void onNext(Object object) {
        // Any emitted type other than OrderListBean makes this cast throw ClassCastException.
        OrderListBean orderListBean = (OrderListBean)object;
        super.onNext(orderListBean);
        callback.onResponse(orderListBean);
    }

    @Override
    public void onError(Throwable throwable) {
        super.onError(throwable);
        callback.onFailure(throwable.toString());
    }
}
