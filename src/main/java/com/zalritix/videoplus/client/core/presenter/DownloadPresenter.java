package com.zalritix.videoplus.client.core.presenter;

import android.content.Context;

import com.zalritix.videoplus.client.core.contract.person.DownloadContract.DownloadView;

/**
 * Holds the download view and a context; it issues no requests itself.
 */
public final class DownloadPresenter {

    private Context context;
    DownloadView view;

    public DownloadPresenter(DownloadView view, Context ctx) {
        this.view = view;
        context = ctx;
    }
}
