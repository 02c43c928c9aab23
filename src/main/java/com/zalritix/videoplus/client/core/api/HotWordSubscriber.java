/*
 * Relays a hot-word reply to a ResponseCallback. onNext casts the value to HotWordBean, gives it
 * to ApiSubscriber.onNext, and then calls callback.onResponse. onError calls the base onError
 * before reporting the throwable's text through onFailure.
 */
package com.zalritix.videoplus.client.core.api;

import com.zalritix.videoplus.client.ApiSubscriber;
import com.zalritix.videoplus.client.core.bean.vod.HotWordBean;
import com.zalritix.videoplus.client.core.retrofit.ApiRequest;

public final class HotWordSubscriber extends ApiSubscriber {
    final SearchManager searchManager;
    public HotWordSubscriber(SearchManager searchManager,ApiRequest apiRequest,final ResponseCallback callback) {
        super(apiRequest);
        this.searchManager = searchManager;
        this.callback = callback;
    }

    private ResponseCallback callback;

    @Override
    public void onNext(Object object) {
        // The cast throws ClassCastException if the request emits anything other than HotWordBean.
        HotWordBean hotWordBean = (HotWordBean)object;
        super.onNext(hotWordBean);
        callback.onResponse(hotWordBean);
    }

    @Override
    public void onError(Throwable throwable) {
        super.onError(throwable);
        callback.onFailure(throwable.toString());
    }
}
