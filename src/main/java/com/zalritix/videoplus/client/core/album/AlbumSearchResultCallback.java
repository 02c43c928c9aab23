/*
 * Adjusts album search results before they reach the search view: cover URLs get a size suffix,
 * and albums whose owner is among the stored family devices get a display name. A null or empty
 * list, or a failure, goes to onSearchError instead.
 */
package com.zalritix.videoplus.client.core.album;

import android.text.TextUtils;

import com.zalritix.videoplus.client.App;
import com.zalritix.videoplus.client.core.api.ResponseCallback;
import com.zalritix.videoplus.client.core.bean.album.AlbumResultBean;
import com.zalritix.videoplus.client.core.bean.familytv.FamilyDevice;
import com.zalritix.videoplus.client.core.dao.FamilyDeviceDbManager;
import com.zalritix.videoplus.client.hlj.R;

import java.util.List;

public final class AlbumSearchResultCallback implements ResponseCallback<List<AlbumResultBean.AlbumListBean>> {
    final AlbumSearchPresenter presenter;

    public AlbumSearchResultCallback(AlbumSearchPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(List<AlbumResultBean.AlbumListBean> result) {
        if (result != null && result.size() > 0) {
            List<FamilyDevice> devices = FamilyDeviceDbManager.getInstance().loadDevices();
            for (AlbumResultBean.AlbumListBean albumListBean : result) {
                String coverUrl = albumListBean.getCoverUrl();
                // Covers ending in "!/both/123x80" or "!thum" are left unchanged; any other cover
                // such as a.jpg becomes a.jpg!/fw/100/fh/100.
                if (!TextUtils.isEmpty(coverUrl) && !coverUrl.endsWith("!/both/123x80") && !coverUrl.endsWith("!thum")) {
                    albumListBean.setCoverUrl(coverUrl + "!/fw/100/fh/100");
                }
                // Every device is checked; if several share the album's uid, the last match sets
                // the name, made of the owner nickname plus a string resource.
                for (FamilyDevice fd : devices) {
                    if (TextUtils.equals(albumListBean.getUid(), fd.getOwnerUid())) {
                        albumListBean.setuName(fd.getOwnerNickName() + App.getInstance().getString(R.string.album_yun_tittle));
                    }
                }

            }
            presenter.view.onSearchResult(result);
        } else {
            presenter.view.onSearchError("data null");
        }
    }

    @Override
    public void onFailure(String msg) {
        presenter.view.onSearchError(msg);
    }
}
