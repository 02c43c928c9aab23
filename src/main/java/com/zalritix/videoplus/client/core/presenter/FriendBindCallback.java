/*
 * Maps the reply to a friend-binding request onto RelationPresenter's PersonView. The server's
 * message is shown as success or as error, and the transport error text is shown when the request
 * fails.
 */
package com.zalritix.videoplus.client.core.presenter;

import com.zalritix.videoplus.client.core.api.ResponseCallback;
import com.zalritix.videoplus.client.core.bean.login.BaseBean;

public final class FriendBindCallback implements ResponseCallback {
    final RelationPresenter presenter;

    public FriendBindCallback(RelationPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(Object data) {
        BaseBean result = (BaseBean) data;
        // Code 0 is success; with any other code the same message field is shown as an error
        // instead.
        if (result.getCode() == 0) {
            presenter.view.showSuccess(result.getMessage());
        } else {
            presenter.view.showError(result.getMessage());
        }
    }

    @Override
    public void onFailure(String errorMsg) {
        presenter.view.showError(errorMsg);
    }
}
