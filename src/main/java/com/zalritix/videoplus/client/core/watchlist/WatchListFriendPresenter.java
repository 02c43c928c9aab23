/*
 * Holds a WatchListFriendView that FriendCallback reports into, and a public RecommendRepository
 * created with the presenter so code outside the class can use it.
 */
package com.zalritix.videoplus.client.core.watchlist;

import com.zalritix.videoplus.client.core.api.RecommendRepository;
import com.zalritix.videoplus.client.core.presenter.watchlist.WatchListFriendContract;

/**
 * 类名：WatchListFriendPresenter<br/>
 * <p>
 */

public final class WatchListFriendPresenter {

    WatchListFriendContract.WatchListFriendView view;

    public RecommendRepository repository;

    public WatchListFriendPresenter(WatchListFriendContract.WatchListFriendView view) {
        this.view = view;
        repository = new RecommendRepository();
    }

}
