package com.zalritix.videoplus.client.core.watchlist;

import com.zalritix.videoplus.client.core.api.ResponseCallback;
import com.zalritix.videoplus.client.core.bean.watchlist.WatchListRecommendBean;
import com.zalritix.videoplus.client.utils.NetworkUtils;

/**
 * 类名：RecommendCallback<br/>
 */
public final class RecommendCallback implements ResponseCallback {

    /**
     * Shows recommendations, treating an empty list or a non-network error as onNoData.
     */
    final WatchListRecommendPresenter presenter;

    public RecommendCallback(WatchListRecommendPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(Object response) {
        WatchListRecommendBean recomBeen = (WatchListRecommendBean) response;
        // An empty result list is not sent on; the view gets onNoData instead.
        if (recomBeen.getResultList().size() == 0) {
            presenter.view.onNoData();
        } else {
            presenter.view.onRecommendResult(recomBeen);
        }
    }

    @Override
    public void onFailure(String errorMsg) {
        // Only network errors call onComplete; all others fall back to onNoData.
        if (NetworkUtils.isNetworkError(errorMsg)) {
            presenter.view.onComplete();
        } else {
            presenter.view.onNoData();
        }
    }
}
