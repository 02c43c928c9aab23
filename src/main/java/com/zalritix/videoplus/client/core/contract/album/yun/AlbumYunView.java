package com.zalritix.videoplus.client.core.contract.album.yun;

import com.zalritix.videoplus.client.core.bean.album.AlbumBaseBean;
import com.zalritix.videoplus.client.core.bean.album.AlbumYunBean;

/**
 * 云相册 回调
 */
public interface AlbumYunView {

    void showAlbumYunList(AlbumYunBean data);

    void showEmpty();

    void showNetworkError();

    void showError(String msg);

    void showAlbumDetail(AlbumBaseBean result);

    /**
     * Receives the album info answer, or null when the request failed.
     */
    void showAlbumInfoResult(AlbumBaseBean result);

}
