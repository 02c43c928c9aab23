package com.zalritix.videoplus.client.core.presenter.media;

import com.zalritix.videoplus.client.core.api.ResponseCallback;
import com.zalritix.videoplus.client.core.bean.login.BaseBean;

/**
 * A code of 0 calls onRequestStart; any other code and any failure call onRequestComplete.
 */
public final class MediaPresenter$6 implements ResponseCallback {
    final MediaPresenter presenter;

    public MediaPresenter$6(MediaPresenter mediaPresenter) {
        this.presenter = mediaPresenter;
    }
    @Override
    public final void onResponse(Object obj) {
        if (((BaseBean) obj).getCode() == 0) {
            this.presenter.view.onRequestStart();
        } else {
            this.presenter.view.onRequestComplete();
        }
    }
    @Override
    public final void onFailure(String errorMsg) {
        this.presenter.view.onRequestComplete();
    }
}
