package com.zalritix.videoplus.client.core.api;

import com.zalritix.videoplus.client.ApiSubscriber;
import com.zalritix.videoplus.client.core.bean.order.CpBean;
import com.zalritix.videoplus.client.core.retrofit.ApiRequest;

/**
 * Forwards the CpBean as is; a failure is passed on as the throwable's string.
 */
public final class CpListSubscriber extends ApiSubscriber<CpBean> {
    final ContentRepository repository;
    final ResponseCallback callback;

    public CpListSubscriber(ContentRepository contentRepository, ApiRequest apiRequest, ResponseCallback responseCallback) {
        super(apiRequest);
        this.repository = contentRepository;
        this.callback = responseCallback;
    }

    @Override
    public final void onError(Throwable error) {
        super.onError(error);
        // super.onError runs before the caller is told.
        this.callback.onFailure(error.toString());
    }

    @Override
    public final void onNext(CpBean data) {
        super.onNext(data);
        this.callback.onResponse(data);
    }
}
