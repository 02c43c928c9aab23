/*
 * Forwards an OnlineNumBean reply unchanged to a ResponseCallback.
 */
package com.zalritix.videoplus.client.core.api;

import com.zalritix.videoplus.client.ApiSubscriber;
import com.zalritix.videoplus.client.core.bean.chat.OnlineNumBean;
import com.zalritix.videoplus.client.core.retrofit.ApiRequest;

public final class OnlineNumCallback extends ApiSubscriber<OnlineNumBean> {
    final ResponseCallback callback;
    final FamilyTvRepository repository;

    public OnlineNumCallback(FamilyTvRepository repository, ApiRequest apiRequest, ResponseCallback callback) {
        super(apiRequest);
        this.repository = repository;
        this.callback = callback;
    }

    @Override
    public final void onNext(OnlineNumBean onlineNumBean) {
        super.onNext(onlineNumBean);
        // The bean is passed on without any status check, so the caller decides what its contents
        // mean.
        callback.onResponse(onlineNumBean);
    }

    @Override
    public final void onError(Throwable e) {
        // Errors go only to the base ApiSubscriber handling, and the ResponseCallback receives
        // neither onResponse nor onFailure on this path.
        super.onError(e);
    }
}
