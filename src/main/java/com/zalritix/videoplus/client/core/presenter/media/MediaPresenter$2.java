package com.zalritix.videoplus.client.core.presenter.media;

import com.zalritix.videoplus.client.core.api.ResponseCallback;

/**
 * Both callbacks are empty, so the outcome of the request is dropped whether it succeeds or fails.
 */
public final class MediaPresenter$2 implements ResponseCallback {
    final MediaPresenter presenter;

    public MediaPresenter$2(MediaPresenter presenter) {
        this.presenter = presenter;
    }
    @Override
    public final void onResponse(Object obj) {
    }
    @Override
    public final void onFailure(String errorMsg) {
    }
}
