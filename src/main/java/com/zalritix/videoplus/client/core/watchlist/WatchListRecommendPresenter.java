/*
 * Holds a WatchListRecommendView that RecommendCallback reports into, and a public
 * RecommendRepository created with the presenter so code outside the class can use it.
 */
package com.zalritix.videoplus.client.core.watchlist;

import com.zalritix.videoplus.client.core.api.RecommendRepository;
import com.zalritix.videoplus.client.core.presenter.watchlist.WatchListRecommendContract;

/**
 * 类名：WatchListRecommendPresenter<br/>
 * <p>
 */
public final class WatchListRecommendPresenter {
    WatchListRecommendContract.WatchListRecommendView view;

    public RecommendRepository repository;

    public WatchListRecommendPresenter(WatchListRecommendContract.WatchListRecommendView view) {
        this.view = view;
        repository = new RecommendRepository();
    }

}
