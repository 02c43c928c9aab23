/*
 * Takes a history reply for UserHistoryPresenter and hands its first entry to the presenter's
 * listener field, which the UserHistoryListener constructor of that presenter sets.
 */
package com.zalritix.videoplus.client.core.presenter;

import android.util.Log;

import com.zalritix.videoplus.client.core.api.ResponseCallback;
import com.zalritix.videoplus.client.core.bean.person.HistoryBean;

public final class LatestWatchedCallback implements ResponseCallback {
    final UserHistoryPresenter presenter;

    public LatestWatchedCallback(UserHistoryPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(Object data) {
        HistoryBean result = (HistoryBean) data;

        // A null reply, null data or an empty list is routed to onFailure with the text null,
        // which only logs.
        if (result != null && result.getData() != null && result.getData().size() > 0) {
            presenter.listener.onLatestWatched(result.getData().get(0));
        } else {
            onFailure("null");
        }
    }

    @Override
    public void onFailure(String errorMsg) {
        Log.i("devuser","FamilyMode getUserWatchedOne error:"+errorMsg);
    }
}
