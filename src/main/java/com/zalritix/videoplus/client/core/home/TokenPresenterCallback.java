/*
 * Turns a token reply into login success or login error on the LoginTokenPresenter's view.
 */
package com.zalritix.videoplus.client.core.home;

import android.text.TextUtils;

import com.zalritix.videoplus.client.core.bean.login.UserToken;
import com.zalritix.videoplus.client.core.api.ResponseCallback;

public final class TokenPresenterCallback implements ResponseCallback {
	public TokenPresenterCallback(LoginTokenPresenter presenter) {
		this.presenter = presenter;
	}

	final LoginTokenPresenter presenter;
    @Override
    public final void onResponse(Object object) {
        UserToken autoLoginBean = (UserToken) object;
        // A null reply makes no view call. A non-null reply with code "000" is a success, and any
        // other code, including null, shows the server's result message.
        if (autoLoginBean != null) {
            if(TextUtils.equals("000", autoLoginBean.getResultCode())){
            	presenter.view.showLoginSuccess(autoLoginBean);
            }else {
            	presenter.view.showLoginError(autoLoginBean.getResultMessage());
			}
        }
    }

    @Override
    public final void onFailure(String e) {
    	// The raw failure text is shown with no network check.
    	presenter.view.showLoginError(e);
    }
}
