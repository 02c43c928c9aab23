package com.zalritix.videoplus.client.core.contract.home;

import com.zalritix.videoplus.client.core.bean.home.MsgDe;

/**
 * Holder for the View2 callbacks; it declares no members of its own.
 */
public final class DownloadContract {
    public interface View2 {
        void showError();
        void showNetworkError();
        /**
         * Receives one MsgDe item; showError covers a null result or a code other than "000".
         */
        void showMsgData(MsgDe data);

    }
}
