/*
 * After a successful request, re-fetches the recommended-friend menu through
 * SocialPresenter.loadRecMenu, which then reports to the view. Failures go to the view as either
 * network or other errors.
 */
package com.zalritix.videoplus.client.core.presenter;

import com.zalritix.videoplus.client.core.api.ResponseCallback;
import com.zalritix.videoplus.client.utils.NetworkUtils;

public final class RecFriendsReloadCallback implements ResponseCallback {
    final SocialPresenter presenter;

    public RecFriendsReloadCallback(SocialPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(Object object) {
        // The response object is ignored; the mere fact of success triggers the reload.
        presenter.loadRecMenu();
    }

    @Override
    public void onFailure(String error) {
        if (NetworkUtils.isNetworkError(error)) {
            presenter.view.onNetworkError();
        } else {
            presenter.view.onError(error);
        }
    }
}
