package com.zalritix.videoplus.client.core.album;

import com.zalritix.videoplus.client.core.api.ResponseCallback;

import java.util.List;

/**
 * Callback for the local image list. An empty or null list shows the no-images state, the same
 * as a failure.
 */
public final class SubscribeRefreshCallback implements ResponseCallback<List<String>> {
    final AlbumSubscribePresenter presenter;

    public SubscribeRefreshCallback(AlbumSubscribePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(List<String> result) {
        if (result != null && result.size() > 0) {
            presenter.view.showImages(result);
        } else {
            presenter.view.showNoImages();
        }
    }

    @Override
    public void onFailure(String msg) {
        presenter.view.showNoImages();
    }
}
