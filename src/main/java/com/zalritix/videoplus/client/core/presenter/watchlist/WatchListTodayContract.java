/*
 * Holds one nested view interface delivering today's result bean and an int count, with no-data,
 * empty and completion signals.
 */
package com.zalritix.videoplus.client.core.presenter.watchlist;

import com.zalritix.videoplus.client.core.bean.watchlist.WatchListTodayBean;

/**
 * 今日更新合约
 * 
 */
public final class WatchListTodayContract {

    public interface WatchListTodayView {

        void onNoData();

        void onTodayResult(WatchListTodayBean result);

        void onTodayCount(int count);

        void onEmpty();

        void onComplete();
    }
}
