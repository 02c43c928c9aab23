package com.zalritix.videoplus.client.core.api;

import com.zalritix.videoplus.client.ApiSubscriber;
import com.zalritix.videoplus.client.core.bean.watchlist.WatchListRecommendBean;
import com.zalritix.videoplus.client.core.retrofit.ApiRequest;

/**
 * Forwards a WatchListRecommendBean to the callback unchanged; errors go to onFailure as strings.
 */
public final class RecommendSubscriber extends ApiSubscriber<WatchListRecommendBean> {
    final RecommendRepository repository;
    final ResponseCallback callback;

    public RecommendSubscriber(RecommendRepository recommendRepository, ApiRequest apiRequest, ResponseCallback responseCallback) {
        super(apiRequest);
        this.repository = recommendRepository;
        this.callback = responseCallback;
    }

    @Override
    public final void onError(Throwable error) {
        super.onError(error);
        // super.onError comes before the caller's failure callback.
        this.callback.onFailure(error.toString());
    }

    @Override
    public final void onNext(WatchListRecommendBean watchListRecommendBean) {
        super.onNext(watchListRecommendBean);
        this.callback.onResponse(watchListRecommendBean);
    }
}
