/*
 * Turns the server's reply to a friend deletion, started by FriendInfoPresenter.deleteFriend, into
 * calls on that presenter's FriendInfoView. A request failure shows a fixed error text.
 */
package com.zalritix.videoplus.client.core.presenter;

import com.zalritix.videoplus.client.core.api.ResponseCallback;
import com.zalritix.videoplus.client.core.bean.login.BaseBean;

public final class DeleteFriendCallback implements ResponseCallback {
    final FriendInfoPresenter presenter;

    public DeleteFriendCallback(FriendInfoPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(Object data) {
        BaseBean result = (BaseBean) data;
        // Code 0 counts as success; any other code shows the server's message as the error.
        if (result.getCode() == 0) {
            result.getMessage();
            presenter.view.onDeleteSuccess();
        } else {
            presenter.view.showError(result.getMessage());
        }
    }

    @Override
    public void onFailure(String errorMsg) {
        presenter.view.showError("删除好友失败");
    }
}
