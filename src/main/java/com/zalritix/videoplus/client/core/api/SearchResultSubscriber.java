/*
 * Forwards a search reply to a ResponseCallback. onNext casts the value to SearchResultBean, runs
 * ApiSubscriber.onNext, and then calls callback.onResponse. onError runs the base onError and then
 * reports the throwable's text through onFailure.
 */
package com.zalritix.videoplus.client.core.api;

import com.zalritix.videoplus.client.ApiSubscriber;
import com.zalritix.videoplus.client.core.bean.vod.SearchResultBean;
import com.zalritix.videoplus.client.core.retrofit.ApiRequest;

public final class SearchResultSubscriber extends ApiSubscriber {
    final SearchManager searchManager;
    public SearchResultSubscriber(SearchManager searchManager, ApiRequest apiRequest, final ResponseCallback callback) {
        super(apiRequest);
        this.searchManager = searchManager;
        this.callback = callback;
    }

    private ResponseCallback callback;


    @Override
    public void onNext(Object object) {
        // The cast throws ClassCastException if the request emits anything other than
        // SearchResultBean.
        SearchResultBean searchResultBean = (SearchResultBean)object;
        super.onNext(searchResultBean);
        callback.onResponse(searchResultBean);
    }

    @Override
    public void onError(Throwable throwable) {
        super.onError(throwable);
        callback.onFailure(throwable.toString());
    }
}
