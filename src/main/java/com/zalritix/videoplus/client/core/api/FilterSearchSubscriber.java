/*
 * Forwards the list emitted by a filter-search request to a ResponseCallback after the
 * ApiSubscriber base class has processed it. Errors follow the same order: base handling first,
 * then callback.onFailure with the throwable's text.
 */
package com.zalritix.videoplus.client.core.api;

import com.zalritix.videoplus.client.ApiSubscriber;
import com.zalritix.videoplus.client.core.retrofit.ApiRequest;

import java.util.List;

public final class FilterSearchSubscriber extends ApiSubscriber {
    final SearchManager searchManager;
    public FilterSearchSubscriber(SearchManager searchManager, ApiRequest apiRequest, final ResponseCallback callback) {
        super(apiRequest);
        this.searchManager = searchManager;
        this.callback = callback;
    }

    private ResponseCallback callback;

    @Override
    public void onNext(Object object) {
        // A raw List is used, so the element type is never checked here; the callback receives the
        // list as emitted.
        List filterBeen = (List)object;
        super.onNext(filterBeen);
        callback.onResponse(filterBeen);
    }

    @Override
    public void onError(Throwable throwable) {
        super.onError(throwable);
        callback.onFailure(throwable.toString());
    }
}
