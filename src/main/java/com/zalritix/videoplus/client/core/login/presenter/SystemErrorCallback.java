/*
 * Reports the anonymous login result on the login screen. A success hides any error shown, and a
 * failure shows the fixed key "system_error" instead of the server message.
 */
package com.zalritix.videoplus.client.core.login.presenter;

import com.zalritix.videoplus.client.core.api.ResponseCallback;

public final class SystemErrorCallback implements ResponseCallback {
    final LoginPresenter presenter;

    public SystemErrorCallback(LoginPresenter instance) {
        this.presenter = instance;
    }

    @Override
    public final void onFailure(String error) {
        presenter.view.showError("system_error");
    }

    @Override
    public final void onResponse(Object response) {
        presenter.view.dismissError();
    }
}
