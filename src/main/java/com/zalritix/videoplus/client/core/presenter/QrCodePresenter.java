/*
 * Holds the QrCodeView that QrCodeCallback reads through the package-private view field.
 */
package com.zalritix.videoplus.client.core.presenter;

import com.zalritix.videoplus.client.core.contract.person.QrCodeContract.QrCodeView;

public final class QrCodePresenter {

    QrCodeView view;

    public QrCodePresenter(QrCodeView view) {
        this.view = view;
    }

}
