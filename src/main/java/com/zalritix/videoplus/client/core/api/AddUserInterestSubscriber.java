package com.zalritix.videoplus.client.core.api;

import com.zalritix.videoplus.client.ApiSubscriber;
import com.zalritix.videoplus.client.core.bean.login.BaseBean;
import com.zalritix.videoplus.client.core.retrofit.ApiRequest;

/**
 * Hands the BaseBean to the callback as is; failures are passed on as strings.
 */
public final class AddUserInterestSubscriber extends ApiSubscriber<BaseBean> {
    final RecommendRepository repository;
    final ResponseCallback callback;

    public AddUserInterestSubscriber(RecommendRepository recommendRepository, ApiRequest apiRequest, ResponseCallback responseCallback) {
        super(apiRequest);
        this.repository = recommendRepository;
        this.callback = responseCallback;
    }

    @Override
    public final void onError(Throwable error) {
        super.onError(error);
        // super.onError runs before the caller is notified.
        this.callback.onFailure(error.toString());
    }

    @Override
    public final void onNext(BaseBean baseBean) {
        super.onNext(baseBean);
        this.callback.onResponse(baseBean);
    }
}
