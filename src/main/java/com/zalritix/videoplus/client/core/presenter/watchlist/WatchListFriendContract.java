package com.zalritix.videoplus.client.core.presenter.watchlist;

import com.zalritix.videoplus.client.core.bean.watchlist.WatchListFriendBean;

/**
 * 追剧好友正在看
 * 
 */
public final class WatchListFriendContract {

    /**
     * onStart and onComplete bracket the friends-watching request.
     */
    public interface WatchListFriendView {

        void onStart();

        void onFriendResult(WatchListFriendBean result);

        void onComplete();
    }
}
