/*
 * Holds a FilterSortView and a SearchManager created along with it. FilterSortCallback reads the
 * view field to report results, and searchManager is public so code outside the class can reach
 * it.
 */
package com.zalritix.videoplus.client.core.search;

import com.zalritix.videoplus.client.core.api.SearchManager;
import com.zalritix.videoplus.client.core.presenter.vod.FilterSortContract;

/**
 * <p>描述：过滤器排序Presenter</p>
 */
public final class SearchHistoryPresenter {

    FilterSortContract.FilterSortView view;

    public SearchManager searchManager;

    public SearchHistoryPresenter(FilterSortContract.FilterSortView view) {
        this.view = view;
        this.searchManager = new SearchManager();
    }
}
