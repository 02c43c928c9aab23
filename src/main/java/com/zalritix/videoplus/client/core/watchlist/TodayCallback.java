/*
 * Passes the response, cast to WatchListTodayBean, to onTodayResult of the view held by a
 * WatchListTodayPresenter, without checking whether it holds any entries.
 */
package com.zalritix.videoplus.client.core.watchlist;

import com.zalritix.videoplus.client.core.api.ResponseCallback;
import com.zalritix.videoplus.client.core.bean.watchlist.WatchListTodayBean;
import com.zalritix.videoplus.client.utils.NetworkUtils;

/**
 * 类名：TodayCallback<br/>
 * <p>
 */

public final class TodayCallback implements ResponseCallback {

    final WatchListTodayPresenter presenter;

    public TodayCallback(WatchListTodayPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(Object response) {
        // A response of any other type throws ClassCastException before the view is called.
        WatchListTodayBean todayBeen = (WatchListTodayBean) response;
        presenter.view.onTodayResult(todayBeen);
    }

    @Override
    public void onFailure(String errorMsg) {
        // Network errors complete loading; other errors call onNoData without a message.
        if (NetworkUtils.isNetworkError(errorMsg)) {
            presenter.view.onComplete();
        } else {
            presenter.view.onNoData();
        }
    }
}
