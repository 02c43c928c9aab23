package com.zalritix.videoplus.client.core.album;

import com.zalritix.videoplus.client.core.api.ResponseCallback;
import com.zalritix.videoplus.client.core.bean.album.AlbumBaseBean;

import java.util.List;

/**
 * Callback for loading more subscriptions. An empty or null page is reported as a load-more error,
 * so the view stops paging.
 */
public final class SubscribeLoadMoreCallback implements ResponseCallback<List<AlbumBaseBean>> {
    final AlbumSubscribePresenter presenter;

    public SubscribeLoadMoreCallback(AlbumSubscribePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(List<AlbumBaseBean> result) {
        if (result != null && result.size() > 0) {
            presenter.view.appendAlbums(result);
        } else {
            presenter.view.showLoadMoreError();
        }
    }

    @Override
    public void onFailure(String msg) {
        presenter.view.showLoadMoreError();
    }
}
