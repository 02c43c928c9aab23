package com.zalritix.videoplus.client.core.presenter.vod;

import com.zalritix.videoplus.client.core.bean.vod.FilterSearchResultBean;

/**
 * 点播筛选搜索Presenter
 * 
 */
public final class FilterSearchContract {

    /**
     * onFilterSearchFailed reports a non-network failure; onComplete ends a request that failed for lack of network.
     */
    public interface FilterSearchView {

        void onFilterSearchFailed();

        void onFilterSearchResult(FilterSearchResultBean filterSearchResultBean);

        void onComplete();
    }
}
