/*
 * Holds a PasswordView and a SocialModel, and supplies a callback that turns a result into a
 * success or error call on that view. A PasswordCallback is built around one presenter and reads
 * that presenter's view when a result arrives.
 */
package com.zalritix.videoplus.client.core.presenter;

import com.zalritix.videoplus.client.core.api.ResponseCallback;
import com.zalritix.videoplus.client.core.api.SocialModel;
import com.zalritix.videoplus.client.core.bean.login.BaseBean;
import com.zalritix.videoplus.client.core.contract.person.PasswordContract.PasswordView;

public final class PasswordPresenter {

    public SocialModel model;
    PasswordView view;

    public PasswordPresenter(PasswordView view) {
        this.view = view;
        model = new SocialModel();
    }

    public final static class PasswordCallback implements ResponseCallback {
        final PasswordPresenter presenter;

        public PasswordCallback(PasswordPresenter _presenter) {
            presenter = _presenter;
        }

        @Override
        public final void onResponse(Object response) {
            // The response is cast to BaseBean, so any other response type throws
            // ClassCastException here.
            BaseBean resp = (BaseBean) response;
            // A code of 0 means success. Any other code passes the response's own message to
            // onError, and a transport failure passes its failure message there as well.
            if (resp.getCode() == 0) {
                presenter.view.onSuccess();
            } else {
                presenter.view.onError(resp.getMessage());
            }
        }

        @Override
        public final void onFailure(String msg) {
            presenter.view.onError(msg);
        }
    }
}
