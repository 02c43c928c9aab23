package com.zalritix.videoplus.client.core.contract.album.cast;

/**
 * 相册投屏 操作; the results come back through AlbumUploadView.
 */
public interface CastScreenView {

    void verifyAlbum(String code);

    void castScreen(String tvUid, String applicationCode, String substanceCode);

    void uploadAlbumFile(int sourceType, String originalFilePath);

    void downloadFile(String fileUrl, String fileName);

    void uploadAlbumInfo(String name, String type, String path, String coverUrl, int duration);

}
