package com.zalritix.videoplus.client.core.album;

import com.zalritix.videoplus.client.core.api.ResponseCallback;
import com.zalritix.videoplus.client.core.bean.album.AlbumBaseBean;

import java.util.List;

/**
 * Callback for a subscription refresh. An empty or null list counts as a refresh error, the same
 * as a failure.
 */
public final class SubscribeRefreshCallback implements ResponseCallback<List<AlbumBaseBean>> {
    final AlbumSubscribePresenter presenter;

    public SubscribeRefreshCallback(AlbumSubscribePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(List<AlbumBaseBean> result) {
        if (result != null && result.size() > 0) {
            presenter.view.showAlbums(result);
        } else {
            presenter.view.showRefreshError();
        }
    }

    @Override
    public void onFailure(String msg) {
        presenter.view.showRefreshError();
    }
}
