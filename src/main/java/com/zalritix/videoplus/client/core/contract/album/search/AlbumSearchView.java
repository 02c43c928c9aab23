package com.zalritix.videoplus.client.core.contract.album.search;

import com.zalritix.videoplus.client.core.bean.album.AlbumResultBean;

import java.util.List;

/**
 * 相册搜索 回调
 */
public interface AlbumSearchView {

    void onSearchResult(List<AlbumResultBean.AlbumListBean> result);

    void onSearchError(String msg);

    /**
     * Receives the resolved URL; empty when nothing was resolved.
     */
    void onUrlResolved(String url);

}
