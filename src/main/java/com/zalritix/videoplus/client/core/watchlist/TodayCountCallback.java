/*
 * Reports a count to the view of a WatchListTodayPresenter once a request succeeds. The count is
 * fixed when the callback is created, so the caller decides it before the request is sent.
 */
package com.zalritix.videoplus.client.core.watchlist;

import com.zalritix.videoplus.client.core.api.ResponseCallback;
import com.zalritix.videoplus.client.utils.NetworkUtils;

/**
 * 类名：TodayCountCallback<br/>
 * <p>
 */

public final class TodayCountCallback implements ResponseCallback {

    final WatchListTodayPresenter presenter;
    /**
     * The value passed to onTodayCount on success, whatever the response holds.
     */
    final int count;

    public TodayCountCallback(WatchListTodayPresenter presenter, int count) {
        this.presenter = presenter;
        this.count = count;
    }

    @Override
    public void onResponse(Object response) {
        presenter.view.onTodayCount(count);
    }

    @Override
    public void onFailure(String errorMsg) {
        // A network error ends loading with onComplete; any other failure calls onEmpty.
        if (NetworkUtils.isNetworkError(errorMsg)) {
            presenter.view.onComplete();
        } else {
            presenter.view.onEmpty();
        }
    }
}
