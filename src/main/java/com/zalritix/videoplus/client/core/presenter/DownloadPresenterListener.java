/*
 * Relays FileDownloader events for a DownloadPresenter. Progress and file length are only logged
 * under the tag mmsg. Failure and success, with the saved file path, are also forwarded to the
 * presenter's DownloadView.
 */
package com.zalritix.videoplus.client.core.presenter;

import android.util.Log;

import com.zalritix.videoplus.client.utils.download.DownloadListener;

public final class DownloadPresenterListener implements DownloadListener {
    final DownloadPresenter presenter;

    public DownloadPresenterListener(DownloadPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onProgress(int progress) {
        // The view gets no progress calls from this listener.
        Log.i("mmsg", "download size:" + progress);
    }

    @Override
    public void onFileLength(int contentLength) {
        Log.i("mmsg", "onGetFileLength" + contentLength);
    }

    @Override
    public void onDownloadFail() {
        Log.i("mmsg", "onDownloadFail");
        presenter.view.onDownloadFailed();
    }

    @Override
    public void onDownloadSuccess(String filePath) {
        Log.i("mmsg", "onDownloadSuccess" + filePath);
        presenter.view.onDownloadSuccess(filePath);
    }
}
