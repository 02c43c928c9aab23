package com.zalritix.videoplus.client.core.presenter.media;

import com.zalritix.videoplus.client.core.api.ResponseCallback;
import com.zalritix.videoplus.client.core.bean.play.ShareBean;

/**
 * Same mapping as the callback in requestShare: "000" shows the data, and any other code or a
 * failure just ends the share.
 */
public final class SharePresenter$1 implements ResponseCallback {
    final SharePresenter presenter;

    public SharePresenter$1(SharePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onResponse(Object o) {
        ShareBean bean = (ShareBean) o;
        // Throws NullPointerException if the result code is null.
        if (bean.getResultCode().equals("000")) {
            this.presenter.view.onShareData(bean);
        } else {
            this.presenter.view.onShareComplete();
        }
    }

    @Override
    public final void onFailure(String errorMsg) {
        this.presenter.view.onShareComplete();
    }
}
