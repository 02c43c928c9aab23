package com.zalritix.videoplus.client.core.pay;

import com.zalritix.videoplus.client.ApiSubscriber;
import com.zalritix.videoplus.client.core.api.ResponseCallback;
import com.zalritix.videoplus.client.core.bean.pay.PhonePayResult;
import com.zalritix.videoplus.client.core.retrofit.ApiRequest;

/**
 * Forwards a phone payment result to a ResponseCallback, running the ApiSubscriber base handling
 * first.
 */
public final class PhonePayApi$3 extends ApiSubscriber<PhonePayResult> {
    final PhonePayApi phonePayApi;
    final ResponseCallback callback;

    public PhonePayApi$3(PhonePayApi paramPhonePayApi, ApiRequest paramApiRequest, ResponseCallback paramResponseCallback) {
        super(paramApiRequest);
        this.phonePayApi = paramPhonePayApi;
        this.callback = paramResponseCallback;
    }

    @Override
    public final void onNext(PhonePayResult orderResult) {
        super.onNext(orderResult);
        // The base handler runs before this, so its side effects come first.
        this.callback.onResponse(orderResult);
    }

    @Override
    public final void onError(Throwable e) {
        super.onError(e);
        // Only the exception's string form reaches the callback.
        this.callback.onFailure(e.toString());
    }
}
