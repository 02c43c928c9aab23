package com.zalritix.videoplus.client.core.album;

import com.zalritix.videoplus.client.core.api.ResponseCallback;
import com.zalritix.videoplus.client.core.bean.album.AlbumVideoBean;

import java.util.List;

/**
 * Callback for the local video list. An empty or null list shows the no-videos state, the same as
 * a failure.
 */
public final class SubscribeLoadMoreCallback implements ResponseCallback<List<AlbumVideoBean>> {
    final AlbumSubscribePresenter presenter;

    public SubscribeLoadMoreCallback(AlbumSubscribePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(List<AlbumVideoBean> result) {
        if (result != null && result.size() > 0) {
            presenter.view.showVideos(result);
        } else {
            presenter.view.showNoVideos();
        }
    }

    @Override
    public void onFailure(String msg) {
        presenter.view.showNoVideos();
    }
}
