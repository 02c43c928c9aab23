package com.zalritix.videoplus.client.core.contract.home;

import com.zalritix.videoplus.client.core.bean.home.ShareHotBean;

public final class ShareEvents {

    /**
     * Share-hot data: either showShareHot, or one of the two error states.
     */
    public interface ShareListener {

        void showError();

        void showNetworkError();

        /**
         * Receives the shared item's data on result code "000".
         */
        void showShareHot(ShareHotBean shareInfo);
    }

}
