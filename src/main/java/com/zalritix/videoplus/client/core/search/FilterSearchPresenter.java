/*
 * Runs a filtered search and reports the result to a FilterSearchView. getFilterSearch merges
 * fixed search parameters, config values and the caller's filter map into one request map, and
 * sends it through the search API on the io scheduler. The outcome comes back on the main thread
 * through FilterSearchResultSubscriber and an anonymous callback. A FilterSearchResultBean goes to
 * onFilterSearchResult, a network error ends loading with onComplete, and any other failure calls
 * onFilterSearchFailed.
 */
package com.zalritix.videoplus.client.core.search;

import android.text.TextUtils;
import android.util.Log;

import com.zalritix.videoplus.client.core.api.FilterSearchResultSubscriber;
import com.zalritix.videoplus.client.core.api.ResponseCallback;
import com.zalritix.videoplus.client.core.api.SearchManager;
import com.zalritix.videoplus.client.core.bean.vod.FilterSearchResultBean;
import com.zalritix.videoplus.client.core.presenter.vod.FilterSearchContract;
import com.zalritix.videoplus.client.core.retrofit.ISearchApi;
import com.zalritix.videoplus.client.core.retrofit.RetrofitClient;
import com.zalritix.videoplus.client.utils.NetworkUtils;
import com.zalritix.videoplus.client.utils.ServerConfig;

import java.util.HashMap;
import java.util.Map;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

public final class FilterSearchPresenter {

    FilterSearchContract.FilterSearchView view;

    /**
     * Created once per presenter; it is handed to each subscriber and supplies the tag for the log
     * lines.
     */
    private SearchManager model;

    public FilterSearchPresenter(FilterSearchContract.FilterSearchView view) {
        this.view = view;
        this.model = new SearchManager();
    }

    /**
     * @param map key-value(1,2,3,...,sortType)
     */
    public void getFilterSearch(int page, int pageSize, Map<String, String> map) {
        SearchManager model = this.model;
        ResponseCallback callback = new ResponseCallback() {
            @Override
            public void onResponse(Object response) {
                FilterSearchResultBean brand = ((FilterSearchResultBean) response);
                FilterSearchPresenter.this.view.onFilterSearchResult(brand);
            }

            @Override
            public void onFailure(String errorMsg) {
                if (NetworkUtils.isNetworkError(errorMsg)) {
                    view.onComplete();
                } else {
                    view.onFilterSearchFailed();
                }
            }
        };
        Log.i(model.TAG, "getFilterSearch() start");
        ServerConfig.getInstance();
        String stbExt = ServerConfig.getConfig("STBext");
        String templateId = SearchManager.getTemplateId();
        Map<String, String> params = new HashMap<>();
        // No keyword is sent, and searchType and psType are set to all; the numbered filter pairs
        // added below carry the criteria.
        params.put("keyword", "");
        params.put("searchType", "all");
        params.put("start", String.valueOf(page));
        params.put("limit", String.valueOf(pageSize));
        params.put("templateId", templateId);
        params.put("keywordType", "");
        params.put("unionType", "1");
        params.put("psType", "all");
        params.put("STBext", stbExt);
        ServerConfig.getInstance();
        params.put("abilityString", ServerConfig.getConfig("STBext"));
        // filters become numbered keyN/valueN pairs; sortType is passed as is
        int index = 1;
        for (Map.Entry<String, String> entry : map.entrySet()) {
            Object key = entry.getKey();
            Object value = entry.getValue();
            // "全部" (all) means no filter for this key
            if (value != null && !TextUtils.equals("\u5168\u90e8", value.toString())) {
                if (TextUtils.equals("sortType", key.toString())) {
                    params.put(key.toString(), value.toString());
                    // continue stops sortType from taking a number, so it does not shift the
                    // indices of later filters.
                    continue;
                }
                params.put("key" + index, key.toString());
                params.put("value" + index, value.toString());
                index++;
            }
        }
        // Same threading as the other presenters: the request runs on io and the callback runs on
        // the main thread.
        RetrofitClient.getInstance().getSearchApi().getFilterSearch(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new FilterSearchResultSubscriber(model, ISearchApi.SEARCH.getFilterSearch, callback));
        Log.i(model.TAG, "search() end");
    }

}
