package com.zalritix.videoplus.client.core.pay;

import com.zalritix.videoplus.client.ApiSubscriber;
import com.zalritix.videoplus.client.core.api.ResponseCallback;
import com.zalritix.videoplus.client.core.bean.order.OrderSessionBean;
import com.zalritix.videoplus.client.core.retrofit.ApiRequest;

/**
 * Forwards an order session result to a ResponseCallback after the ApiSubscriber base handling
 * runs.
 */
public final class PhonePayApi$4 extends ApiSubscriber<OrderSessionBean> {
    final PhonePayApi phonePayApi;
    final ResponseCallback callback;

    public PhonePayApi$4(PhonePayApi paramPhonePayApi, ApiRequest paramApiRequest, ResponseCallback paramResponseCallback) {
        super(paramApiRequest);
        this.phonePayApi = paramPhonePayApi;
        this.callback = paramResponseCallback;
    }

    /**
     * Empty on purpose here, so completion runs no base-class logic and never reaches the
     * callback.
     */
    @Override
    public final void onCompleted() {
    }

    @Override
    public final void onNext(OrderSessionBean paramOrderSessionBean) {
        super.onNext(paramOrderSessionBean);
        this.callback.onResponse(paramOrderSessionBean);
    }

    @Override
    public final void onError(Throwable e) {
        super.onError(e);
        // A failure reaches the caller as the throwable's text only.
        this.callback.onFailure(e.toString());
    }
}
