/*
 * Reports the reply to FriendInfoPresenter.setAuthorType to that presenter's FriendInfoView. Code
 * 0 means success, any other code shows the server's message, and a failed request shows its error
 * text.
 */
package com.zalritix.videoplus.client.core.presenter;

import com.zalritix.videoplus.client.core.api.ResponseCallback;
import com.zalritix.videoplus.client.core.bean.login.BaseBean;

public final class SetAuthorTypeCallback implements ResponseCallback {
    final FriendInfoPresenter presenter;

    public SetAuthorTypeCallback(FriendInfoPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(Object data) {
        BaseBean result = (BaseBean) data;
        if (result.getCode() == 0) {
            result.getMessage();
            presenter.view.onSetAuthorTypeSuccess();
        } else {
            // toString() is called on the message, so a null message throws NullPointerException
            // here.
            presenter.view.showError(result.getMessage().toString());
        }
    }

    @Override
    public void onFailure(String errorMsg) {
        presenter.view.showError(errorMsg);
    }
}
