package com.zalritix.videoplus.client.core.presenter.media;

import com.zalritix.videoplus.client.core.api.ResponseCallback;
import com.zalritix.videoplus.client.core.bean.login.DataUsageUrl;

/**
 * Passes the DataUsageUrl response to the view. A failure is dropped silently, so the view gets no
 * callback.
 */
public final class MediaPresenter$4 implements ResponseCallback {
    final MediaPresenter presenter;

    public MediaPresenter$4(MediaPresenter presenter) {
        this.presenter = presenter;
    }
    @Override
    public final void onResponse(Object obj) {
        this.presenter.view.onDataUsageResult((DataUsageUrl) obj);
    }
    @Override
    public final void onFailure(String errorMsg) {
    }
}
