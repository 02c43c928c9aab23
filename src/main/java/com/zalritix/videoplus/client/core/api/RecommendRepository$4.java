package com.zalritix.videoplus.client.core.api;

import com.zalritix.videoplus.client.ApiSubscriber;
import com.zalritix.videoplus.client.core.bean.watchlist.WatchListTodayBean;
import com.zalritix.videoplus.client.core.retrofit.ApiRequest;

/**
 * Same shape as RecommendRepository$3: a WatchListTodayBean goes to the callback unchanged.
 */
public final class RecommendRepository$4 extends ApiSubscriber<WatchListTodayBean> {
    final RecommendRepository repository;
    final ResponseCallback callback;

    public RecommendRepository$4(RecommendRepository recommendRepository, ApiRequest apiRequest, ResponseCallback responseCallback) {
        this.repository = recommendRepository;
        this.callback = responseCallback;
        super(apiRequest);
    }

    @Override
    public final void onError(Throwable error) {
        super.onError(error);
        // Base handling runs first, then onFailure gets the text.
        this.callback.onFailure(error.toString());
    }

    @Override
    public final void onNext(WatchListTodayBean watchListTodayBean) {
        super.onNext(watchListTodayBean);
        this.callback.onResponse(watchListTodayBean);
    }
}
