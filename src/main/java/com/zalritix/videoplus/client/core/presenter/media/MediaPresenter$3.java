package com.zalritix.videoplus.client.core.presenter.media;

import com.zalritix.videoplus.client.core.api.ResponseCallback;
import com.zalritix.videoplus.client.core.bean.login.BaseBean;

/**
 * Passes the BaseBean straight to onBaseResult without checking its code. A failure tells the view
 * nothing.
 */
public final class MediaPresenter$3 implements ResponseCallback {
    final MediaPresenter presenter;

    public MediaPresenter$3(MediaPresenter presenter) {
        this.presenter = presenter;
    }
    @Override
    public final void onResponse(Object obj) {
        BaseBean resultBean = (BaseBean) obj;
        this.presenter.view.onBaseResult(resultBean);
    }
    @Override
    public final void onFailure(String errorMsg) {
    }
}
