/*
 * Pairs a SearchView with a new SearchManager. HotWordCallback and SearchResultCallback report
 * into the package-private view field.
 */
package com.zalritix.videoplus.client.core.search;

import com.zalritix.videoplus.client.core.api.SearchManager;
import com.zalritix.videoplus.client.core.presenter.vod.SearchContract;

public final class SearchPresenter {

    public SearchManager model;
    SearchContract.SearchView view;

    public SearchPresenter(SearchContract.SearchView view) {
        this.view = view;
        this.model = new SearchManager();
    }


}
