package com.zalritix.videoplus.client.core.pay;

import com.zalritix.videoplus.client.ApiSubscriber;
import com.zalritix.videoplus.client.core.api.ResponseCallback;
import com.zalritix.videoplus.client.core.bean.order.OrderStatusBean;
import com.zalritix.videoplus.client.core.retrofit.ApiRequest;

/**
 * Forwards an order status result to a ResponseCallback after the ApiSubscriber base handling
 * runs.
 */
public final class PhonePayApi$5 extends ApiSubscriber<OrderStatusBean> {
    final PhonePayApi phonePayApi;
    final ResponseCallback callback;

    public PhonePayApi$5(PhonePayApi paramPhonePayApi, ApiRequest paramApiRequest, ResponseCallback paramResponseCallback) {
        super(paramApiRequest);
        this.phonePayApi = paramPhonePayApi;
        this.callback = paramResponseCallback;
    }

    /**
     * Completion is swallowed: the base onCompleted never runs and the callback hears only onNext
     * or onError.
     */
    @Override
    public final void onCompleted() {
    }

    @Override
    public final void onNext(OrderStatusBean paramOrderStatusBean) {
        super.onNext(paramOrderStatusBean);
        this.callback.onResponse(paramOrderStatusBean);
    }

    @Override
    public final void onError(Throwable e) {
        super.onError(e);
        // Only the exception text is passed on, after the base error handling.
        this.callback.onFailure(e.toString());
    }
}
