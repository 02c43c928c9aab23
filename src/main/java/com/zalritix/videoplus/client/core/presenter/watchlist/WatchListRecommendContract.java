package com.zalritix.videoplus.client.core.presenter.watchlist;

import com.zalritix.videoplus.client.core.bean.watchlist.WatchListRecommendBean;

/**
 * 追剧推荐合约
 * 
 */
public final class WatchListRecommendContract {

    /**
     * onNoData reports an empty list or a server error; onComplete a network failure.
     */
    public interface WatchListRecommendView {

        void onNoData();

        void onRecommendResult(WatchListRecommendBean result);

        void onComplete();
    }

}
