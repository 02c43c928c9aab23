/*
 * Maps the answer of the SMS code request to the login view. Two response shapes are accepted:
 * JsValidateCodeBean, judged by its success flag and result code, and BaseBean, judged by code 0.
 * Any other object, null included, shows a validate error with an empty message.
 */
package com.zalritix.videoplus.client.core.login.presenter;

import com.zalritix.videoplus.client.core.api.ResponseCallback;
import com.zalritix.videoplus.client.core.bean.login.BaseBean;
import com.zalritix.videoplus.client.core.bean.login.JsValidateCodeBean;

public final class ValidateCodeCallback implements ResponseCallback<Object> {
    final LoginPresenter presenter;

    public ValidateCodeCallback(LoginPresenter instance) {
        this.presenter = instance;
    }

    @Override
    public final void onFailure(String error) {
        presenter.view.showValidateError(error);
    }

    @Override
    public final void onResponse(Object response) {
        if (response instanceof JsValidateCodeBean) {
            if (((JsValidateCodeBean) response).isSuccess()) {
                presenter.view.showValidateSuccess();
            } else {
                // Result "BSS-800" or "BSS-999" shows the blocked state instead of an error text,
                // and any other failed result shows the server message. The literals are on the
                // left of equals, so a null result takes the error branch without throwing.
                if ("BSS-800".equals(((JsValidateCodeBean) response).getResult()) || "BSS-999".equals(((JsValidateCodeBean) response).getResult())) {
                    presenter.view.showValidateBlocked();
                } else {
                    presenter.view.showValidateError(((JsValidateCodeBean) response).getMessage());
                }
            }
        } else if (response instanceof BaseBean) {
            // Only code 0 counts as success; any other code shows the message from the response.
            if (((BaseBean) response).getCode() == 0) {
                presenter.view.showValidateSuccess();
            } else {
                presenter.view.showValidateError(((BaseBean) response).getMessage());
            }
        } else {
            presenter.view.showValidateError("");
        }
    }
}
