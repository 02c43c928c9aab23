/*
 * Passes the result of an order-deletion request to the caller's ResponseCallback. onNext casts
 * the emitted object to DeleteOrderResultBean, lets the ApiSubscriber base class handle it, and
 * then hands it to callback.onResponse. onError runs the base handling first and then sends the
 * throwable's text to onFailure.
 */
package com.zalritix.videoplus.client.core.api;

import com.zalritix.videoplus.client.ApiSubscriber;
import com.zalritix.videoplus.client.core.bean.order.DeleteOrderResultBean;
import com.zalritix.videoplus.client.core.retrofit.ApiRequest;

public final class DeleteOrderSubscriber extends ApiSubscriber {
    final OrderManager orderManager;
    public DeleteOrderSubscriber(OrderManager orderManager, ApiRequest apiRequest, final ResponseCallback callback) {
        super(apiRequest);
        this.orderManager = orderManager;
        this.callback = callback;
    }

    private ResponseCallback callback;

    @Override
    public void onNext(Object object) {
        // Any other emitted type makes this cast throw ClassCastException before the base class or
        // the callback sees the value.
        DeleteOrderResultBean deleteOrderResultBean=(DeleteOrderResultBean)object;
        super.onNext(deleteOrderResultBean);
        callback.onResponse(deleteOrderResultBean);
    }

    @Override
    public void onError(Throwable throwable) {
        super.onError(throwable);
        callback.onFailure(throwable.toString());
    }
}
