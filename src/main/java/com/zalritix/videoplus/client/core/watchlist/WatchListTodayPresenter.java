/*
 * Holds a WatchListTodayView that TodayCallback and TodayCountCallback report into, and a public
 * RecommendRepository created with the presenter for code outside the class.
 */
package com.zalritix.videoplus.client.core.watchlist;

import com.zalritix.videoplus.client.core.api.RecommendRepository;
import com.zalritix.videoplus.client.core.presenter.watchlist.WatchListTodayContract;

/**
 * 类名：WatchListTodayPresenter<br/>
 * <p>
 */

public final class WatchListTodayPresenter  {

    WatchListTodayContract.WatchListTodayView view;
    public RecommendRepository repository;

    public WatchListTodayPresenter(WatchListTodayContract.WatchListTodayView view) {
        this.view = view;
        repository = new RecommendRepository();
    }

}
