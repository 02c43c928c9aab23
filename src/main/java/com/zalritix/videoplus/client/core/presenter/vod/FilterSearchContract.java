package com.zalritix.videoplus.client.core.presenter.vod;

import com.zalritix.videoplus.client.core.bean.vod.FilterSearchResultBean;

/**
 * 点播筛选搜索Presenter
 * 
 */
public final class FilterSearchContract {

    /**
     * onFilterSearchStart comes before the result and onComplete closes the request.
     */
    public interface FilterSearchView {

        void onFilterSearchStart();

        void onFilterSearchResult(FilterSearchResultBean filterSearchResultBean);

        void onComplete();
    }
}
