package com.zalritix.videoplus.client.core.contract.album.cast;

/**
 * 相册投屏 回调
 */
public interface AlbumUploadView {

    void onAlbumVerified();

    void onAlbumVerifyFailed();

    /**
     * The TV accepted the cast; msg is the server message.
     */
    void onCastSuccess(String msg);

    void onError(String msg);

    /**
     * No family TV is bound, so there is nothing to cast to.
     */
    void onNoTvDevice();

    /**
     * A video over the size limit while phone and TV are on the same network.
     */
    void onLargeFileOnSameNet();

    /**
     * Receives the uploaded (or local) URL to cast; empty when the upload failed.
     */
    void onUploadResult(String url);

    void onDownloadFail();

    void onDownloadSuccess(String filePath);

}
