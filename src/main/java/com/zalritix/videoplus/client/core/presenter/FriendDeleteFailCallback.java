/*
 * Reports the reply to a friend deletion. A zero code tells the view the friend is gone, and a
 * non-zero code passes the server message on. A failed request shows a fixed message.
 */
package com.zalritix.videoplus.client.core.presenter;

import com.zalritix.videoplus.client.core.api.ResponseCallback;
import com.zalritix.videoplus.client.core.bean.login.BaseBean;

public final class FriendDeleteFailCallback implements ResponseCallback {
    final FriendDeletePresenter presenter;

    public FriendDeleteFailCallback(FriendDeletePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(Object object) {
        BaseBean baseBean = (BaseBean) object;
        if (baseBean.getCode() == 0) {
            baseBean.getMessage();
            presenter.view.onFriendDeleted();
        } else {
            presenter.view.onError(baseBean.getMessage());
        }
    }

    @Override
    public void onFailure(String error) {
        // Network errors are not told apart here; every failure gets the same fixed text and the
        // error string is dropped.
        presenter.view.onError("删除好友失败");
    }
}
