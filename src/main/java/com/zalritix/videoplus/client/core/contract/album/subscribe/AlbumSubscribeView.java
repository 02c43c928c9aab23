package com.zalritix.videoplus.client.core.contract.album.subscribe;

import com.zalritix.videoplus.client.core.bean.album.AlbumVideoBean;

import java.util.List;

/**
 * 本地相册 回调
 */
public interface AlbumSubscribeView {

    /**
     * Receives the local image paths, newest first.
     */
    void showImages(List<String> photos);

    void showVideos(List<AlbumVideoBean> videos);

    void showNoImages();

    void showNoVideos();

}
