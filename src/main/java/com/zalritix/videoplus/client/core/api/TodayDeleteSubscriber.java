package com.zalritix.videoplus.client.core.api;

import com.zalritix.videoplus.client.ApiSubscriber;
import com.zalritix.videoplus.client.core.bean.watchlist.WatchListTodayBean;
import com.zalritix.videoplus.client.core.retrofit.ApiRequest;

/**
 * Same shape as KandanMyselfSubscriber: a WatchListTodayBean goes to the callback unchanged.
 */
public final class TodayDeleteSubscriber extends ApiSubscriber<WatchListTodayBean> {
    final RecommendRepository repository;
    final ResponseCallback callback;

    public TodayDeleteSubscriber(RecommendRepository recommendRepository, ApiRequest apiRequest, ResponseCallback responseCallback) {
        super(apiRequest);
        this.repository = recommendRepository;
        this.callback = responseCallback;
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
