/*
 * Shows the QR code string from the reply on QrCodePresenter's view, or an error text when the
 * request fails.
 */
package com.zalritix.videoplus.client.core.presenter;

import com.zalritix.videoplus.client.core.api.ResponseCallback;

public final class QrCodeCallback implements ResponseCallback {
    final QrCodePresenter presenter;

    public QrCodeCallback(QrCodePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResponse(Object data) {
        String code = (String) data;
        // An empty string counts as a failed load and gets a fixed error text. A null reply throws
        // NullPointerException here.
        if (!code.isEmpty()) {
            presenter.view.showQrCode(code);
        } else {
            presenter.view.showError("加载二维失败");
        }
    }

    @Override
    public void onFailure(String errorMsg) {
        presenter.view.showError(errorMsg);
    }

}
