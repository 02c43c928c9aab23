/*
 * Handles the server reply to a friend change made through FriendDeletePresenter, whose addFriend
 * passes this callback. On success it requests a reload of the first page of the friend list and
 * then tells the view. Otherwise it forwards the server message or the request error.
 */
package com.zalritix.videoplus.client.core.presenter;

import com.zalritix.videoplus.client.core.api.ResponseCallback;
import com.zalritix.videoplus.client.core.bean.login.BaseBean;
import com.zalritix.videoplus.client.utils.NetworkUtils;

public final class FriendDeleteCallback implements ResponseCallback {
    final FriendDeletePresenter presenter;

    public FriendDeleteCallback(FriendDeletePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(Object object) {
        BaseBean baseBean = (BaseBean) object;
        if (baseBean.getCode() == 0) {
            // EmptyCallback throws away the reload's result. The view is told right after the
            // reload is requested, not after it finishes.
            presenter.socialRepository.loadFriendList(1, new EmptyCallback(this));
            presenter.view.onFriendDeleted();

        } else {
            // The server's message becomes the view's error text.
            presenter.view.onError(baseBean.getMessage());
        }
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
