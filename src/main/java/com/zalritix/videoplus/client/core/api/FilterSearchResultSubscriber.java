/*
 * Delivers a filtered search reply to a ResponseCallback. The emitted object is cast to
 * FilterSearchResultBean and passed through ApiSubscriber.onNext before it reaches
 * callback.onResponse. On error, the base handling runs first and then onFailure receives the
 * throwable's text.
 */
package com.zalritix.videoplus.client.core.api;

import com.zalritix.videoplus.client.ApiSubscriber;
import com.zalritix.videoplus.client.core.bean.vod.FilterSearchResultBean;
import com.zalritix.videoplus.client.core.retrofit.ApiRequest;

public final class FilterSearchResultSubscriber extends ApiSubscriber {
    final SearchManager searchManager;
    public FilterSearchResultSubscriber(SearchManager searchManager, ApiRequest apiRequest, final ResponseCallback callback) {
        super(apiRequest);
        this.searchManager = searchManager;
        this.callback = callback;
    }

    private ResponseCallback callback;

    @Override
    public void onNext(Object object) {
        // The cast assumes that the request registered with this subscriber emits
        // FilterSearchResultBean; any other type throws ClassCastException.
        FilterSearchResultBean filterSearchResultBean = (FilterSearchResultBean)object;
        super.onNext(filterSearchResultBean);
        callback.onResponse(filterSearchResultBean);
    }

    @Override
    public void onError(Throwable throwable) {
        super.onError(throwable);
        callback.onFailure(throwable.toString());
    }
}
