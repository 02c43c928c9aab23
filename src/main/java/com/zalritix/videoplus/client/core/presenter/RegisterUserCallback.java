/*
 * Passes a registered user's info from the response to the SocialPresenter's view, or reports a
 * network or other error on failure.
 */
package com.zalritix.videoplus.client.core.presenter;

import com.zalritix.videoplus.client.core.api.ResponseCallback;
import com.zalritix.videoplus.client.core.bean.person.RegisterUserBean;
import com.zalritix.videoplus.client.utils.NetworkUtils;

public final class RegisterUserCallback implements ResponseCallback {
    final SocialPresenter presenter;

    public RegisterUserCallback(SocialPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(Object object) {
        // The response must be a RegisterUserBean.UserInfoBean. No result code is checked, so
        // every response reaches onRegistered.
        RegisterUserBean.UserInfoBean userInfoBean = (RegisterUserBean.UserInfoBean) object;
        presenter.view.onRegistered(userInfoBean);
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
