/*
 * Sends a search response, cast to SearchResultBean, to the view of a SearchPresenter. A network
 * error goes to onNetworkError, and any other failure goes to onSearchError with the message.
 */
package com.zalritix.videoplus.client.core.search;

import com.zalritix.videoplus.client.core.api.ResponseCallback;
import com.zalritix.videoplus.client.core.bean.vod.SearchResultBean;
import com.zalritix.videoplus.client.utils.NetworkUtils;

public final class SearchResultCallback implements ResponseCallback {

    final SearchPresenter presenter;

    public SearchResultCallback(SearchPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(Object response) {
        // A response of any other type throws ClassCastException before the view is reached.
        SearchResultBean searchResultBean = (SearchResultBean) response;
        presenter.view.onSearchResult(searchResultBean);
    }

    @Override
    public void onFailure(String errorMsg) {
        if (NetworkUtils.isNetworkError(errorMsg)) {
            presenter.view.onNetworkError();
        } else {
            presenter.view.onSearchError(errorMsg);
        }
    }

}
