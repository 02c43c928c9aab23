package com.zalritix.videoplus.client.core.presenter.watchlist;

import com.zalritix.videoplus.client.core.bean.watchlist.WatchListFriendBean;

/**
 * 追剧好友正在看
 * 
 */
public final class WatchListFriendContract {

    /**
     * onNoData reports an empty list or a server error; onComplete a network failure.
     */
    public interface WatchListFriendView {

        void onNoData();

        void onFriendResult(WatchListFriendBean result);

        void onComplete();
    }
}
