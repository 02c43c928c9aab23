package com.zalritix.videoplus.client.utils.download;

/**
 * 文件下载回调，均在主线程调用
 */
public interface DownloadListener {

    /** 已下载的字节数 */
    void onProgress(int progress);

    /** 文件总长度 */
    void onFileLength(int contentLength);

    void onDownloadFail();

    void onDownloadSuccess(String filePath);
}
