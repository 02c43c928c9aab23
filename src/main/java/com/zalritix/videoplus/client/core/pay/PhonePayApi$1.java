package com.zalritix.videoplus.client.core.pay;

import com.zalritix.videoplus.client.ApiSubscriber;
import com.zalritix.videoplus.client.core.api.ResponseCallback;
import com.zalritix.videoplus.client.core.bean.pay.PhoneCreateResult;
import com.zalritix.videoplus.client.core.retrofit.ApiRequest;

/**
 * Forwards a phone order-creation result to a ResponseCallback after the ApiSubscriber base
 * handling runs.
 */
public final class PhonePayApi$1 extends ApiSubscriber<PhoneCreateResult> {
    final PhonePayApi phonePayApi;
    final ResponseCallback callback;

    public PhonePayApi$1(PhonePayApi paramPhonePayApi, ApiRequest paramApiRequest, ResponseCallback paramResponseCallback) {
        super(paramApiRequest);
        this.phonePayApi = paramPhonePayApi;
        this.callback = paramResponseCallback;
    }

    @Override
    public final void onNext(PhoneCreateResult orderResult) {
        super.onNext(orderResult);
        // Called after the base onNext, so any base-class checks happen before the caller is
        // notified.
        this.callback.onResponse(orderResult);
    }

    @Override
    public final void onError(Throwable e) {
        super.onError(e);
        // The failure is reduced to its toString text before it is handed over.
        this.callback.onFailure(e.toString());
    }
}
