/*
 * Relays a string result or a failure message unchanged to the wrapped callback, which must be
 * non-null because both paths call it directly. It also holds a reference to the cloud album
 * presenter.
 */
package com.zalritix.videoplus.client.core.album;

import com.zalritix.videoplus.client.core.api.ResponseCallback;

public final class EncodedParamCallback implements ResponseCallback<String> {
    final AlbumYunPresenter presenter;
    final ResponseCallback callback;

    public EncodedParamCallback(AlbumYunPresenter presenter, ResponseCallback callback) {
        this.presenter = presenter;
        this.callback = callback;
    }

    @Override
    public void onResponse(String encodedResult) {
        callback.onResponse(encodedResult);
    }

    @Override
    public void onFailure(String msg) {
        callback.onFailure(msg);
    }
}
