package com.zalritix.videoplus.client.core.api;

import com.zalritix.videoplus.client.ApiSubscriber;
import com.zalritix.videoplus.client.core.bean.watchlist.WatchListTodayBean;
import com.zalritix.videoplus.client.core.retrofit.ApiRequest;

/**
 * Same shape as RecommendRepository$4: a WatchListTodayBean goes straight to the callback.
 */
public final class RecommendRepository$3 extends ApiSubscriber<WatchListTodayBean> {
    final RecommendRepository repository;
    final ResponseCallback callback;

    public RecommendRepository$3(RecommendRepository recommendRepository, ApiRequest apiRequest, ResponseCallback responseCallback) {
        this.repository = recommendRepository;
        this.callback = responseCallback;
        super(apiRequest);
    }

    @Override
    public final void onError(Throwable error) {
        super.onError(error);
        // Only the throwable's string reaches the caller, never the exception itself.
        this.callback.onFailure(error.toString());
    }

    @Override
    public final void onNext(WatchListTodayBean watchListTodayBean) {
        super.onNext(watchListTodayBean);
        this.callback.onResponse(watchListTodayBean);
    }
}
