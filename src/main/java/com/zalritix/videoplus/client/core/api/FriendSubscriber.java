package com.zalritix.videoplus.client.core.api;

import android.util.Log;

import com.zalritix.videoplus.client.ApiSubscriber;
import com.zalritix.videoplus.client.core.bean.watchlist.WatchListFriendBean;
import com.zalritix.videoplus.client.core.retrofit.ApiRequest;

/**
 * Forwards a WatchListFriendBean and logs it; unlike its siblings, onError skips the base class.
 */
public final class FriendSubscriber extends ApiSubscriber<WatchListFriendBean> {
    final RecommendRepository repository;
    final ResponseCallback callback;

    public FriendSubscriber(RecommendRepository recommendRepository, ApiRequest apiRequest, ResponseCallback responseCallback) {
        super(apiRequest);
        this.repository = recommendRepository;
        this.callback = responseCallback;
    }

    @Override
    public final void onError(Throwable error) {
        // super.onError is not called here, so only the callback sees the error.
        this.callback.onFailure(error.toString());
    }

    @Override
    public final void onNext(WatchListFriendBean watchListFriendBean) {
        super.onNext(watchListFriendBean);
        // toString() throws on a null bean before the callback is reached.
        Log.i("watchlistfriend", watchListFriendBean.toString());
        this.callback.onResponse(watchListFriendBean);
    }
}
