package com.zalritix.videoplus.client.core.api;

import com.zalritix.videoplus.client.ApiSubscriber;
import com.zalritix.videoplus.client.core.bean.watchlist.WatchListTodayBean;
import com.zalritix.videoplus.client.core.retrofit.ApiRequest;

/**
 * Same shape as TodayDeleteSubscriber: a WatchListTodayBean goes straight to the callback.
 */
public final class KandanMyselfSubscriber extends ApiSubscriber<WatchListTodayBean> {
    final RecommendRepository repository;
    final ResponseCallback callback;

    public KandanMyselfSubscriber(RecommendRepository recommendRepository, ApiRequest apiRequest, ResponseCallback responseCallback) {
        super(apiRequest);
        this.repository = recommendRepository;
        this.callback = responseCallback;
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
