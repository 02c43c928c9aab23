/*
 * Forwards an album detail response to the presenter's view unchanged, null included. A failure
 * whose message the network check classifies as a network error shows the network error state; any
 * other failure is shown as a null result.
 */
package com.zalritix.videoplus.client.core.album;

import com.zalritix.videoplus.client.core.api.ResponseCallback;
import com.zalritix.videoplus.client.core.bean.album.AlbumBaseBean;
import com.zalritix.videoplus.client.utils.NetworkUtils;

public final class AlbumYunDetailCallback implements ResponseCallback<AlbumBaseBean>{
    final AlbumYunPresenter presenter;

    public AlbumYunDetailCallback(AlbumYunPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(AlbumBaseBean result) {
        presenter.view.showAlbumInfoResult(result);
    }

    @Override
    public void onFailure(String msg) {
        if (NetworkUtils.isNetworkError(msg)) {
            presenter.view.showNetworkError();
        } else {
            presenter.view.showAlbumInfoResult(null);
        }
    }
}
