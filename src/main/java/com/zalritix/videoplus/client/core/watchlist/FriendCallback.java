package com.zalritix.videoplus.client.core.watchlist;

import com.zalritix.videoplus.client.core.api.ResponseCallback;
import com.zalritix.videoplus.client.core.bean.watchlist.WatchListFriendBean;
import com.zalritix.videoplus.client.utils.NetworkUtils;

/**
 * 类名：FriendCallback<br/>
 * <p>
 */
public final class FriendCallback implements ResponseCallback {

    /**
     * Shows friend results, treating an empty list or a non-network error as onNoData.
     */
    final WatchListFriendPresenter presenter;

    public FriendCallback(WatchListFriendPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(Object response) {
        WatchListFriendBean userBeen = (WatchListFriendBean) response;
        // An empty result list is not sent on; the view gets onNoData instead.
        if (userBeen.getResultList().size() == 0) {
            presenter.view.onNoData();
        } else {
            presenter.view.onFriendResult(userBeen);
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
