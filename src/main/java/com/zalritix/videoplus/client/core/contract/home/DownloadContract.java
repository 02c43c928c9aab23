package com.zalritix.videoplus.client.core.contract.home;

import com.zalritix.videoplus.client.core.bean.home.MsgDe;

/**
 * Holder for the View2 callbacks; it declares no members of its own.
 */
public final class DownloadContract {
    public interface View2 {
        void showNoData();
        void showLoading();
        /**
         * Receives one MsgDe item; showNoData covers the case with nothing to show.
         */
        void showMessage(MsgDe data);

    }
}
