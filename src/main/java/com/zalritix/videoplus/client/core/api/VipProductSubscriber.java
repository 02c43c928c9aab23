/*
 * Relays a VIP product reply to a ResponseCallback. onNext casts the value to VipProductBean, lets
 * ApiSubscriber.onNext see it, and then calls callback.onResponse. onError runs the base handling
 * first and then hands the throwable's text to onFailure.
 */
package com.zalritix.videoplus.client.core.api;

import com.zalritix.videoplus.client.ApiSubscriber;
import com.zalritix.videoplus.client.core.bean.order.VipProductBean;
import com.zalritix.videoplus.client.core.retrofit.ApiRequest;

public final class VipProductSubscriber extends ApiSubscriber {
    final OrderManager orderManager;
    public VipProductSubscriber(OrderManager orderManager, ApiRequest apiRequest, final ResponseCallback callback) {
        super(apiRequest);
        this.orderManager = orderManager;
        this.callback = callback;
    }

    private ResponseCallback callback;

    @Override
    public void onNext(Object object) {
        // The cast throws ClassCastException if the request emits anything other than
        // VipProductBean.
        VipProductBean vipProductBean = (VipProductBean)object;
        super.onNext(vipProductBean);
        callback.onResponse(vipProductBean);
    }

    @Override
    public void onError(Throwable throwable) {
        super.onError(throwable);
        callback.onFailure(throwable.toString());
    }
}
