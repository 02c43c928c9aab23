package com.zalritix.videoplus.client.core.contract.home;

import com.zalritix.videoplus.client.core.bean.home.ShareHotBean;

public final class ShareEvents {

    /**
     * Share lifecycle: onStart first, then either onCancel or onSuccess.
     */
    public interface ShareListener {

        void onCancel();

        void onStart();

        /**
         * Receives the shared item's data when the share succeeds.
         */
        void onSuccess(ShareHotBean shareInfo);
    }

}
