package com.zalritix.videoplus.client.core.presenter.watchlist;

import com.zalritix.videoplus.client.core.bean.watchlist.WatchListRecommendBean;

/**
 * 追剧推荐合约
 * 
 */
public final class WatchListRecommendContract {

    /**
     * onStart and onComplete bracket the recommendation request.
     */
    public interface WatchListRecommendView {

        void onStart();

        void onRecommendResult(WatchListRecommendBean result);

        void onComplete();
    }

}
