/*
 * Holds one nested view interface for search, covering network errors, saved history terms as
 * strings, results and error messages.
 */
package com.zalritix.videoplus.client.core.presenter.vod;

import com.zalritix.videoplus.client.core.bean.vod.SearchResultBean;

import java.util.List;

/**
 * 点播搜索页相关presenter
 * 
 */
public final class SearchContract {

    public interface SearchView {

        void onNetworkError();

        void onSearchHistory(List<String> list);

        void onSearchResult(SearchResultBean result);

        void onSearchError(String errMssg);
    }

}
