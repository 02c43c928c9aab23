/*
 * Delivers filter-sort results to the view held by a SearchHistoryPresenter. A response is cast to
 * a List and passed to onFilterSortResult, a network error ends loading with onComplete, and any
 * other failure calls onFilterSortFailed.
 */
package com.zalritix.videoplus.client.core.search;

import com.zalritix.videoplus.client.core.api.ResponseCallback;
import com.zalritix.videoplus.client.utils.NetworkUtils;

import java.util.List;

public final class FilterSortCallback implements ResponseCallback {

    final SearchHistoryPresenter presenter;

    public FilterSortCallback(SearchHistoryPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(Object response) {
        List filterSortBeans = (List) response;
        presenter.view.onFilterSortResult(filterSortBeans);

    }

    @Override
    public void onFailure(String errorMsg) {
        if (NetworkUtils.isNetworkError(errorMsg)) {
            presenter.view.onComplete();
        } else {
            presenter.view.onFilterSortFailed();
        }
    }
}
