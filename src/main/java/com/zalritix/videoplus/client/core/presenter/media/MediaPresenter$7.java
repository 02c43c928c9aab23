package com.zalritix.videoplus.client.core.presenter.media;

import com.zalritix.videoplus.client.core.api.ResponseCallback;
import com.zalritix.videoplus.client.core.bean.login.BaseBean;

/**
 * A code of 0 calls onEmpty; any other code, and any request failure, is reported as
 * onNetworkError.
 */
public final class MediaPresenter$7 implements ResponseCallback {
    final MediaPresenter presenter;

    public MediaPresenter$7(MediaPresenter mediaPresenter) {
        this.presenter = mediaPresenter;
    }
    @Override
    public final void onResponse(Object obj) {
        if (((BaseBean) obj).getCode() == 0) {
            this.presenter.view.onEmpty();
        } else {
            this.presenter.view.onNetworkError();
        }
    }
    @Override
    public final void onFailure(String errorMsg) {
        this.presenter.view.onNetworkError();
    }
}
