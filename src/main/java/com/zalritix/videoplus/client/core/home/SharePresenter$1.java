package com.zalritix.videoplus.client.core.home;

import android.text.TextUtils;

import com.zalritix.videoplus.client.core.bean.home.ShareMsg;
import com.zalritix.videoplus.client.core.api.ResponseCallback;

/**
 * Shows a share message or a generic error; failures are not split into network and other errors.
 */
public final class SharePresenter$1 implements ResponseCallback {

    public SharePresenter$1(SharePresenter presenter) {
        this.presenter = presenter;
    }

    final SharePresenter presenter;

    @Override
    public final void onResponse(Object object) {
        ShareMsg msg = (ShareMsg) object;
        // TextUtils.equals is safe for a null result code, so a null code shows an error instead
        // of throwing.
        if (msg != null && TextUtils.equals("000", msg.getResultCode())) {
            presenter.view.showShareMsg(msg);
        } else {
            presenter.view.showError();
        }
    }

    @Override
    public final void onFailure(String e) {
        presenter.view.showError();
    }
}
