package com.zalritix.videoplus.client.core.api;

import com.zalritix.videoplus.client.ApiSubscriber;
import com.zalritix.videoplus.client.core.bean.watchlist.FavoritePice;
import com.zalritix.videoplus.client.core.retrofit.ApiRequest;

/**
 * Forwards a FavoritePice result unchanged; errors reach onFailure as their string form.
 */
public final class RecommendRepository$1 extends ApiSubscriber<FavoritePice> {
    final RecommendRepository repository;
    final ResponseCallback callback;

    public RecommendRepository$1(RecommendRepository recommendRepository, ApiRequest apiRequest, ResponseCallback responseCallback) {
        super(apiRequest);
        this.repository = recommendRepository;
        this.callback = responseCallback;
    }

    @Override
    public final void onError(Throwable error) {
        super.onError(error);
        // Base error handling first, then the caller gets the text.
        this.callback.onFailure(error.toString());
    }

    @Override
    public final void onNext(FavoritePice favoritePice) {
        super.onNext(favoritePice);
        this.callback.onResponse(favoritePice);
    }
}
