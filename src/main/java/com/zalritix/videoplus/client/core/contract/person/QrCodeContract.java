/*
 * Declares a QR code view that receives a URL or an error message.
 */
package com.zalritix.videoplus.client.core.contract.person;

/**
 * 实时更新 二维码 回调
 */
public final class QrCodeContract {

    public interface QrCodeView {

        void showQrCode(String url);

        void showError(String msg);

    }

}
