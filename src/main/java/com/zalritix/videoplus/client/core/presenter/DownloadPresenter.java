package com.zalritix.videoplus.client.core.presenter;

import android.content.Context;

import com.zalritix.videoplus.client.core.contract.person.DownloadPresenter.DownloadView;
import com.zalritix.videoplus.client.utils.download.FileDownloader;

/**
 * Holds the download view and a context; downloads files for the view.
 */
public final class DownloadPresenter {

    private Context context;
    DownloadView view;

    public DownloadPresenter(DownloadView view, Context ctx) {
        this.view = view;
        context = ctx;
    }

    /**
     * Downloads url into dir/name; the outcome reaches the view through DownloadPresenterListener.
     */
    public final void downloadFile(String dir, String name, String url) {
        FileDownloader downloader = new FileDownloader(dir, name, url);
        try {
            downloader.start(new DownloadPresenterListener(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
