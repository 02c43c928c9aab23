/*
 * Declares the download view: success with the file path, or failure.
 */
package com.zalritix.videoplus.client.core.contract.person;

/**
 * 我的 -> 下载管理
 */
public final class DownloadPresenter {

    public interface DownloadView {

        void onDownloadSuccess(String path);

        void onDownloadFailed();
    }

}
