/*
 * Turns a hot-word response into a list of words for the view of a SearchPresenter, and reports
 * failures as onNetworkError for network errors or onSearchError with the message otherwise.
 */
package com.zalritix.videoplus.client.core.search;

import android.text.TextUtils;

import com.zalritix.videoplus.client.core.api.ResponseCallback;
import com.zalritix.videoplus.client.core.bean.vod.HotWordBean;
import com.zalritix.videoplus.client.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class HotWordCallback implements ResponseCallback {

    final SearchPresenter presenter;

    public HotWordCallback(SearchPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(Object response) {
        HotWordBean bean = (HotWordBean) response;
        List<String> dataList = null;
        // The word field is split on commas, so "a,b,c" becomes [a, b, c]. An empty or null field
        // gives an empty list, so the view always receives a non-null list.
        if (!TextUtils.isEmpty(bean.getWord())) {
            // Arrays.asList returns a fixed-size list, so the view cannot add items to it or
            // remove items from it.
            dataList = Arrays.asList(bean.getWord().split(","));
        } else {
            dataList = new ArrayList<String>(0);
        }
        presenter.view.onSearchHistory(dataList);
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
